/*
 * Static holder for an application Context that setContext must fill before getContext is used.
 */
package unnamed;

import android.content.Context;

/** Keeps the application context for the signed-file cache. */
public final class AppContextHolder {
    public static Context context;

    public static void setContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        AppContextHolder.context = applicationContext != null ? applicationContext : context;
    }

    public static Context getContext() {
        return context;
    }
}
