/*
 * Static forwards to UpdateLogger for the store-server calls: errors, with or without a throwable,
 * and info lines.
 */
package com.huawei.updatesdk.service.base.log.output.writer;

import com.huawei.updatesdk.log.UpdateLogger;

/** Logger of the store-server calls; writes through UpdateLogger. */
public final class Logger2 {
    /**
     * The throwable is appended through its toString, so no stack trace reaches the log.
     */
    public static void logError(String tag, String msg, Throwable e) {
        UpdateLogger.logError(tag, msg + e);
    }

    public static void logError(String tag, String msg) {
        UpdateLogger.logError(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        UpdateLogger.logInfo(tag, msg);
    }
}
