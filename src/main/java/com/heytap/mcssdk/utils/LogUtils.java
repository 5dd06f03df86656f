/*
 * Thin wrappers over android.util.Log with one fixed tag.
 */
package com.heytap.mcssdk.utils;

import android.util.Log;

/** The SDK's logger. */
public final class LogUtils {
    private static final String TAG = "mcssdk";

    public static void debug(String msg) {
        // String.valueOf logs a null message as the text null rather than passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
