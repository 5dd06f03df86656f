package unnamed;

import android.os.Build;

/** What the platform offers. */
public final class Platform {

    /** java.time is there from API 26 on. */
    public static boolean supportsJavaTime() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
