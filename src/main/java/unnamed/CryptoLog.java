/*
 * Passes info and error messages straight to android.util.Log under the caller's tag.
 */
package unnamed;

import android.util.Log;

/** Static logger over android.util.Log. */
public final class CryptoLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
