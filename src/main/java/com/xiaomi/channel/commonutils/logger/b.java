/*
 * Short-named forwarders to CommonLogger: a(Throwable) logs the throwable, c logs at info, and
 * a(String) and d both log at warning.
 */
package com.xiaomi.channel.commonutils.logger;

/** The logger under its short names; each reaches {@link CommonLogger}. */
public final class b {
    public static void a(Throwable t) {
        CommonLogger.logThrowable(t);
    }

    public static void a(String msg) {
        CommonLogger.logWarning(msg);
    }

    /**
     * Writes two separate lines, the message first and then the throwable with its stack trace.
     */
    public static void a(String msg, Throwable t) {
        CommonLogger.logWarning(msg);
        CommonLogger.logThrowable(t);
    }

    public static void c(String msg) {
        CommonLogger.logInfo(msg);
    }

    public static void d(String msg) {
        CommonLogger.logWarning(msg);
    }
}
