package unnamed;

import android.util.Log;

/** Static logger over android.util.Log: b logs info, c logs errors. */
public final class aq1 {

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }
}
