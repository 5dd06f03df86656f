/*
 * Answers two network questions: whether a network is usable, by delegating to c.f(), and whether
 * the active network is Wi-Fi, by asking the Android connectivity service through the SDK's stored
 * context.
 */
package com.igexin.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.push.core.PushConfig;
import com.igexin.push.device.c;

/** The address probing's network checks. */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        return c.f();
    }

    /** The active network is Wi-Fi. */
    public static boolean isWifi() {
        // With no context set yet, or no active network, the answer is false.
        if (PushConfig.context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) PushConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
