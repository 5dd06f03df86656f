/*
 * One in-memory flag behind a shared instance; it starts false in each new process.
 */
package com.heytap.mcssdk.utils;

/** The SDK's switches that live while the app runs. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * volatile so a value set on one thread is seen by reads on others without locking.
     */
    private volatile boolean defaultChannelCreated;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultChannelCreated() {
        return defaultChannelCreated;
    }

    public void setDefaultChannelCreated(boolean created) {
        this.defaultChannelCreated = created;
    }
}
