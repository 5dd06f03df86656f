package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** The SDK's logger. The short names of {@link b} reach the same three levels. */
public final class CommonLogger {
    private static final String TAG = "xiaomi";

    public static void logThrowable(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logWarning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
