/*
 * Hashes UTF-8 text with the MessageDigest algorithm named through StringDecoder and renders the
 * digest as lowercase hex, two characters per byte.
 */
package com.vivo.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The digest of a text in hex, or null. */
public final class u {
    public static String a(String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(StringDecoder.decode("").intern()).digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads and prints each byte as unsigned: byte -1 gives ff and byte 10 gives
                // 0a.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
