package com.huawei.updatesdk.a.a;

import com.huawei.updatesdk.log.UpdateLogger;

/** Logger of the providers: a error, b info, c warning; writes through UpdateLogger. */
public final class a {
    public static void a(String tag, String msg) {
        UpdateLogger.logError(tag, msg);
    }

    public static void b(String tag, String msg) {
        UpdateLogger.logInfo(tag, msg);
    }

    public static void c(String tag, String msg) {
        UpdateLogger.logWarn(tag, msg);
    }
}
