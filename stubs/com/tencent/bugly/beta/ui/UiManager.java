package com.tencent.bugly.beta.ui;

import android.util.Log;

/** Stand-in for the upgrade SDK's screen host, which is not rebuilt here: it logs the screen it would show. */
public final class UiManager {
    public static void show(Object fragment, boolean cancelable, boolean fromNotification, long delay) {
        Log.i("bugly", "upgrade screen " + fragment);
    }
}
