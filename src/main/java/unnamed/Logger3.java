/*
 * Keeps one tag for all its calls; warn logs the message alone, while info and error also pass a
 * throwable to Log.
 */
package unnamed;

import android.util.Log;

/** Logger with a fixed tag, over android.util.Log. */
public final class Logger3 {
    public final String tag;

    public Logger3(String tag) {
        this.tag = tag;
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }

    public void info(String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
