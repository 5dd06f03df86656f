/*
 * Hashes a string's bytes with a MessageDigest and writes the hash as lowercase hex, two digits
 * per byte. randomDigest hashes a fresh random UUID.
 */
package com.igexin.base.util;

import apkmanager.stringen.v1.StringDecoder;

import java.security.MessageDigest;
import java.util.UUID;

/** Hex digests of strings, by the SDK's (hidden) algorithm name. */
public class DigestUtil {

    public static String digest(String text) {
        try {
            // getBytes uses the platform default charset. Null text or an unavailable algorithm
            // makes the method return null.
            byte[] hash = MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(text.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String randomDigest() {
        return digest(UUID.randomUUID().toString());
    }
}
