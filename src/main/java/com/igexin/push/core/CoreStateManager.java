package com.igexin.push.core;

/** The push core's state hooks of the hourly housekeeping (the core's logic; plainest form here). */
public class CoreStateManager {
    private static final CoreStateManager INSTANCE = new CoreStateManager();

    public static CoreStateManager getInstance() {
        return INSTANCE;
    }

    public void checkState() {
    }

    public void saveState() {
    }
}
