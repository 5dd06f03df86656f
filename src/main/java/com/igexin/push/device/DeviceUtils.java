package com.igexin.push.device;

/** The connection control's names for the environment checks of {@link c}. */
public class DeviceUtils {

    public static boolean isSuspended(long time) {
        return c.a(time);
    }

    public static boolean isNetworkAvailable() {
        return c.f();
    }

    public static boolean isOnline() {
        return c.f();
    }
}
