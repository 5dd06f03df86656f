package com.huawei.hms.utils;

import java.io.Closeable;

import unnamed.IoUtils2;

/** Stream helpers of the HMS modules. */
public final class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        IoUtils2.closeQuietly(closeable);
    }
}
