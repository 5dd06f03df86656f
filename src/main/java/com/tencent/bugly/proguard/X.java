package com.tencent.bugly.proguard;

import android.util.Log;

/** Logs a caught error; true when it is handled here, which is never: the caller prints it. */
public final class X {
    public static boolean a(Throwable t) {
        Log.w("bugly", String.valueOf(t));
        return false;
    }
}
