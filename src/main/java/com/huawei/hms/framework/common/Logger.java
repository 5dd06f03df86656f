/*
 * Writes log lines through android.util.Log at levels from verbose to error. Every level has a
 * plain-message form and a format form, and both go through one private println.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Locale;

/**
 * Log facade of the network kit: a message, or a format and its arguments; a trailing Throwable argument is logged
 * with its stack trace.
 */
public class Logger {
    /**
     * A two-argument call binds to this overload, because Java tries non-varargs methods first.
     * String.valueOf turns null into "null", and since no arguments follow, percent signs in the
     * message are not treated as format codes.
     */
    public static void v(String tag, Object msg) {
        println(Log.VERBOSE, tag, String.valueOf(msg));
    }

    public static void v(String tag, String format, Object... args) {
        println(Log.VERBOSE, tag, format, args);
    }

    public static void d(String tag, Object msg) {
        println(Log.DEBUG, tag, String.valueOf(msg));
    }

    public static void d(String tag, String format, Object... args) {
        println(Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, Object msg) {
        println(Log.INFO, tag, String.valueOf(msg));
    }

    public static void i(String tag, String format, Object... args) {
        println(Log.INFO, tag, format, args);
    }

    public static void w(String tag, Object msg) {
        println(Log.WARN, tag, String.valueOf(msg));
    }

    public static void w(String tag, String format, Object... args) {
        println(Log.WARN, tag, format, args);
    }

    public static void e(String tag, Object msg) {
        println(Log.ERROR, tag, String.valueOf(msg));
    }

    public static void e(String tag, String format, Object... args) {
        println(Log.ERROR, tag, format, args);
    }

    private static void println(int level, String tag, String format, Object... args) {
        // With no arguments the text is used as is, so a stray percent sign cannot throw.
        // Locale.ROOT keeps number formatting the same on every device locale.
        String message = args.length == 0 ? format : String.format(Locale.ROOT, format, args);
        // Example: w("IoUtils", "close failed", e) has no format codes, so String.format ignores
        // e; this branch then appends a newline and e's stack trace.
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            message = message + '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        Log.println(level, tag, message);
    }
}
