package com.huawei.updatesdk.support.common.log.internal.base;

import com.huawei.updatesdk.log.UpdateLogger;

/** Logger of the certificate reader; writes through UpdateLogger. */
public final class Logger2 {
    public static void error(String tag, String msg) {
        UpdateLogger.logError(tag, msg);
    }
}
