/*
 * Forwards to IoUtils2.closeQuietly, so callers in this package need not import it.
 */
package com.huawei.hms.utils;

import java.io.Closeable;

import unnamed.IoUtils2;

/**
 * io helper
 */
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        IoUtils2.closeQuietly(closeable);
    }
}
