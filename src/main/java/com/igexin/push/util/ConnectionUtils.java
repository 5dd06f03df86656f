package com.igexin.push.util;

import com.igexin.push.core.PushConfig;
import com.igexin.push.device.c;

/** The timers' names for the environment checks of {@link c}. */
public class ConnectionUtils {

    public static boolean isInSilentPeriod(long time) {
        return c.a(time);
    }

    public static boolean isReconnectAllowed() {
        return c.g();
    }

    public static boolean isNetworkConnected() {
        return c.f();
    }

    /** The server has given the client a session. */
    public static boolean isRegistered() {
        return PushConfig.sessionId != 0L;
    }
}
