package unnamed;

/** Hex text of bytes. */
public final class HexUtils {

    public static String toHex(byte[] bytes, boolean upperCase) {
        char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first; the mask undoes sign extension, so byte -1 gives (-1 >> 4) & 0xF
            // = 15, written "ff" or "FF".
            hex.append(digits[(b >> 4) & 0xF]).append(digits[b & 0xF]);
        }
        return hex.toString();
    }
}
