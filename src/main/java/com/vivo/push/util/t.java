package com.vivo.push.util;

import android.content.Context;

/** Facts about the push service's package. */
public final class t {
    /** Whether the package is installed and enabled, so that it takes the signed route. */
    public static boolean d(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (Exception e) {
            return false;
        }
    }
}
