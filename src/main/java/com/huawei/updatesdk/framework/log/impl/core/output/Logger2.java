package com.huawei.updatesdk.framework.log.impl.core.output;

import com.huawei.updatesdk.log.UpdateLogger;

/** Logger of the provider query; writes through UpdateLogger. */
public final class Logger2 {
    public static void logError(String tag, String msg) {
        UpdateLogger.logError(tag, msg);
    }
}
