package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.logging.LogManager;

/**
 * The SDK's log front: every line goes to the buffered file logger of {@link LogManager}.
 */
public class DebugLogger {

    public static void i(String tag, String message) {
        LogManager.getInstance().info(tag, message);
    }

    public static void d(String tag, String message) {
        LogManager.getInstance().debug(tag, message);
    }

    public static void e(String tag, String message) {
        LogManager.getInstance().logError(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        LogManager.getInstance().error(tag, message, throwable);
    }
}
