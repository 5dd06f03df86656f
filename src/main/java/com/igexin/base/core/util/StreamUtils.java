package com.igexin.base.core.util;

import com.igexin.base.util.IOUtils;

import java.io.Closeable;

/** Stream helpers of the HTTP tasks. */
public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        IOUtils.close(closeable);
    }

    /** The request body, GZIP-compressed. */
    public static byte[] compress(byte[] data) {
        return ByteUtils.transform(data);
    }
}
