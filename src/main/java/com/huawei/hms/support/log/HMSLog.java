package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.HmsLogger;

/**
 * static log facade over one HmsLogger; each call goes through println so that, on the device, the log entry's
 * stack frame 8 is the caller of this facade
 */
public class HMSLog {
    private static final HmsLogger LOGGER = new HmsLogger();

    private static void println(int level, String tag, String msg) {
        LOGGER.log(level, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }
}
