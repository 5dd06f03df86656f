/*
 * Static wrappers around android.util.Log that prefix each caller's tag with one fixed string
 * decoded at runtime, then log the message at error, info or warning level.
 */
package com.huawei.updatesdk.log;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Tools for output logs
 */
public class UpdateLogger {
    public static void logError(String tag, String msg) {
        Log.e(StringDecoder._se_v1("").intern() + tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(StringDecoder._se_v1("").intern() + tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(StringDecoder._se_v1("").intern() + tag, msg);
    }
}
