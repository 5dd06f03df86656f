package com.huawei.updatesdk.a.a.c.a.a;

import com.huawei.updatesdk.log.UpdateLogger;

/** Error logger of the install step; writes through UpdateLogger. */
public final class a {
    public static void b(String tag, String msg) {
        UpdateLogger.logError(tag, msg);
    }

    public static void a(String tag, String msg, Throwable e) {
        UpdateLogger.logError(tag, msg + e);
    }
}
