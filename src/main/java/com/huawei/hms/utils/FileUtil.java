/*
 * Holds a SHA-256 file check that reports read and digest failures as false.
 */
package com.huawei.hms.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File helpers of the HMS modules. */
public final class FileUtil {
    /** Whether the SHA-256 of the file is the given hex hash (any case). */
    public static boolean verifyHash(String hash, File file) {
        // A null hash or file, or a path that is not a regular file, fails before anything is
        // opened.
        if (hash == null || file == null || !file.isFile()) {
            return false;
        }
        InputStream input = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            input = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x gives two lowercase digits per byte, for example 0x0a as 0a, so the 32-byte
                // digest becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hash.equalsIgnoreCase(hex.toString());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        } finally {
            // Runs on every path, closing the stream whether reading succeeded or not.
            IOUtils.closeQuietly(input);
        }
    }
}
