/*
 * Static logging front over android.util.Log. The debug, d and log calls all pass one check of the
 * debug flag, which setDebug sets. The info, warn and error calls always write. The Context
 * overloads and the ToApp methods tag the line with the app's package name, then forward to the
 * tag-based methods.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/** The SDK's logger. Debug lines show only in debug mode; the "to app" lines are those meant for the app's developer. */
public final class PushLogger {
    /**
     * Volatile, so a switch made on one thread is seen by the next log call on any other thread.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text null, so it is still logged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * The tag is the package name, so lines from every Context of the same app share one tag.
     */
    public static void info(Context context, String msg) {
        info(context.getPackageName(), msg);
    }

    public static void warn(Context context, String msg) {
        warn(context.getPackageName(), msg);
    }

    public static void infoToApp(Context context, String msg) {
        info(context, msg);
    }

    public static void warnToApp(Context context, String msg) {
        warn(context, msg);
    }

    public static void errorToApp(Context context, String msg) {
        error(context.getPackageName(), msg);
    }
}
