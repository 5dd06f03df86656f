/*
 * Joins the parameters as name=value pairs in name order with no separator between pairs, appends
 * the secret, and hex-encodes a digest of the UTF-8 bytes.
 */
package com.meizu.cloud.pushsdk.platform;

import apkmanager.stringen.v1.StringDecoder;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/** Signs request parameters: the digest (hex) of the name and value pairs in name order, then the secret. */
public class SignatureUtils {

    public static String getSignature(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts by name, so the same parameters sign the same way whatever order
        // the caller's map has. For example, {b=2, a=1} with secret s gives the text a=1b=2s.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(text.toString().getBytes("UTF-8"))) {
                // Masking to 0..255 and formatting with %02x gives two lowercase digits per byte,
                // so an n-byte digest yields 2n characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unknown algorithm or encoding yields null rather than an exception.
            return null;
        }
    }
}
