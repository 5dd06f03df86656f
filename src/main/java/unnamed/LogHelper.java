package unnamed;

import android.util.Log;

/** Static logger over android.util.Log. */
public final class LogHelper {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
