package com.igexin.base.util;

import java.security.MessageDigest;
import java.util.UUID;

/** MD5 hex digests of strings. */
public class DigestUtil {

    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes());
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
