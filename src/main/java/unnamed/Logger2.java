/*
 * Forwards messages to android.util.Log at error, info, debug and verbose level under the caller's
 * tag; debug and d both go to Log.d.
 */
package unnamed;

import android.util.Log;

/** Static logger over android.util.Log. */
public final class Logger2 {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
