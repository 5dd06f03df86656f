package unnamed;

import android.content.Context;

/** Keeps the application context for the config instances. */
public final class ContextHelper {
    public static Context context;

    public static void init(Context context) {
        ContextHelper.context = context;
    }
}
