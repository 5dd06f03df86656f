package com.igexin.push.device;

/** The back-off's names for the environment checks of {@link c}. */
public class DeviceStatus {

    public static boolean isPausedAt(long time) {
        return c.a(time);
    }

    public static boolean isReady() {
        return c.g();
    }

    public static boolean isNetworkAvailable() {
        return c.f();
    }
}
