package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

/** Process facts. */
public final class ez {
    /** Whether this is the app's main process. */
    public static boolean b(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
