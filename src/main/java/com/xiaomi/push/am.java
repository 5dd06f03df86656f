/*
 * Text helpers: UTF-8 conversion between strings and bytes that passes null through, and random
 * strings of letters and digits drawn from one shared SecureRandom.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/** Text helpers. */
public final class am {
    /**
     * 62 characters, so each position is uniform over the digits and both letter cases.
     */
    private static final String LETTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String b(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] c(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /** A random string of letters and digits. */
    public static String a(int length) {
        // Length 0 gives an empty string; a negative length makes StringBuilder throw
        // NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}
