package com.huawei.updatesdk.framework.base.log.core.impl;

import com.huawei.updatesdk.log.UpdateLogger;

/** Logger of the lookup helpers; writes through UpdateLogger. */
public final class Logger2 {
    public static void e(String tag, String msg, Throwable e) {
        UpdateLogger.logError(tag, msg + e);
    }

    public static void w(String tag, String msg) {
        UpdateLogger.logWarn(tag, msg);
    }
}
