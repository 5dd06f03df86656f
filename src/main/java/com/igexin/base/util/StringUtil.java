/*
 * Wraps the digest helper and converts between bytes and lowercase hex, two characters per byte.
 */
package com.igexin.base.util;

/** Digest and hex helpers of the secure file writer. */
public class StringUtil {

    public static String getMD5(String text) {
        return DigestUtil.digest(text);
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xF takes each nibble unsigned, so byte -1 gives "ff".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // An odd-length string loses its last character, since "abc" yields one byte from "ab". A
        // non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
