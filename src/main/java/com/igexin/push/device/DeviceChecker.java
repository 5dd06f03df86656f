package com.igexin.push.device;

import android.content.Context;

/** Whether the app may show notifications: the check of {@link c#b(Context)}. */
public class DeviceChecker {

    public static boolean check(Context context) {
        return c.b(context);
    }
}
