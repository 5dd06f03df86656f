package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.HmsLogger;

/**
 * static log facade over one HmsLogger
 */
public class HMSLog {
    private static final HmsLogger LOGGER = new HmsLogger();

    public static void i(String tag, String msg) {
        LOGGER.log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        LOGGER.log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        LOGGER.log(Log.ERROR, tag, msg);
    }
}
