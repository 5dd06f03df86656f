/*
 * Computes a digest of a whole file with the algorithm named by the caller and returns it as
 * upper-case hex. Any failure, such as a missing file or an unknown algorithm, returns null
 * instead of throwing.
 */
package com.tencent.bugly.proguard;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** The digest of a file in upper-case hex, or null. */
public final class ca {
    public static String a(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks, so a large file is never held in memory at once.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02X writes each byte as two upper-case digits, so byte -1 becomes "FF" and byte
                // 10 becomes "0A".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Callers must handle null, as global/a does through equalsIgnoreCase.
            return null;
        }
    }
}
