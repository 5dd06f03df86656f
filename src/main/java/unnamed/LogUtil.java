/*
 * Forwards warn and debug messages to Log.w and Log.d under the caller's tag.
 */
package unnamed;

import android.util.Log;

/** Static logger over android.util.Log. */
public final class LogUtil {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
