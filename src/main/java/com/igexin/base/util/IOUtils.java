/*
 * Closes a possibly null Closeable and drops any exception that close throws.
 */
package com.igexin.base.util;

import java.io.Closeable;

public final class IOUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
