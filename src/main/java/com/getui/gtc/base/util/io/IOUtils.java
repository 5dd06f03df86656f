/*
 * Static helpers: a close that ignores null and swallows any exception it throws, and a
 * pass-through to android.util.Base64.encode with the caller's flags.
 */
package com.getui.gtc.base.util.io;

import android.util.Base64;

import java.io.Closeable;

public final class IOUtils {

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}
