package unnamed;

import android.util.Base64;

/** Base64 decoding that answers no bytes for text that is not Base64. */
public final class Base64Utils {

    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
