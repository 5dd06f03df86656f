package com.igexin.push.core;

/** Resets the session's managers when the connection stops: the session is no longer confirmed. */
public class ManagerHolder {
    private static final ManagerHolder INSTANCE = new ManagerHolder();

    public static ManagerHolder getInstance() {
        return INSTANCE;
    }

    public void reset() {
        PushConfig.sessionConfirmed = false;
    }
}
