package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;

/** {@link IoHelper} under its short names. */
public final class jd {
    public static void b(File file) {
        IoHelper.ensureFile(file);
    }

    public static void a(Closeable closeable) {
        IoHelper.closeQuietly(closeable);
    }
}
