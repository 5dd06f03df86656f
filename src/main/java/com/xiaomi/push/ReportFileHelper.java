/*
 * Readable-name forwarders to the overloads of aq. Each passes its arguments straight through and
 * adds no checks of its own.
 */
package com.xiaomi.push;

import android.content.Context;

import java.io.File;
import java.util.List;

/** {@link aq} under the names that the perf cache uses. */
public final class ReportFileHelper {
    public static boolean isPathAvailable(Context context, String path) {
        return aq.a(context, path);
    }

    public static void reportLines(Context context, List<String> lines) {
        aq.a(context, lines);
    }

    public static void prepareCacheFiles(Context context, String dir, String prefix) {
        aq.a(context, dir, prefix);
    }

    /**
     * Looks in the app's external files root for files whose names start with prefix; gives null
     * when that root is unavailable.
     */
    public static File[] listCacheFiles(Context context, String prefix) {
        return aq.b(context, prefix);
    }
}
