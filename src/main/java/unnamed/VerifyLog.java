/*
 * Writes log lines at info level through one shared instance, with or without a throwable's stack
 * trace.
 */
package unnamed;

import android.util.Log;

/** Logger of the service verification. */
public final class VerifyLog {
    public static final VerifyLog INSTANCE = new VerifyLog();

    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void log(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }
}
