/*
 * Static file helpers that catch IOException and pass it to CommonLogger instead of throwing, so
 * callers go on after a failed create or close.
 */
package com.xiaomi.push;

import com.xiaomi.channel.commonutils.logger.CommonLogger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/** File helpers that throw nothing: failures are logged. */
public final class IoHelper {
    /** Creates the file and its folder when they are missing. */
    public static void ensureFile(File file) {
        try {
            // A null file or one that already exists is left as it is.
            if (file == null || file.exists()) {
                return;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if the folder can't be made, createNewFile
                // throws and the error is logged.
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            CommonLogger.logThrowable(e);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        // A null closeable is a no-op, so callers can pass a stream that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            CommonLogger.logThrowable(e);
        }
    }
}
