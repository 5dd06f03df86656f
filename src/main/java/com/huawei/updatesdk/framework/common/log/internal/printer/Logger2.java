package com.huawei.updatesdk.framework.common.log.internal.printer;

import com.huawei.updatesdk.log.UpdateLogger;

/** Logger of the runtime and events; writes through UpdateLogger. */
public final class Logger2 {
    public static void error(String tag, String msg) {
        UpdateLogger.logError(tag, msg);
    }

    public static void info(String tag, String msg) {
        UpdateLogger.logInfo(tag, msg);
    }
}
