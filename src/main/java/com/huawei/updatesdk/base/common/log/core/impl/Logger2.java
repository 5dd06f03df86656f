package com.huawei.updatesdk.base.common.log.core.impl;

import com.huawei.updatesdk.log.UpdateLogger;

/** Logger of the download task; writes through UpdateLogger. */
public final class Logger2 {
    public static void warn(String tag, String msg) {
        UpdateLogger.logWarn(tag, msg);
    }
}
