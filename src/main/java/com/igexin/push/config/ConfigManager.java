package com.igexin.push.config;

/** Keeps the cloud configuration in the settings table: its tasks save the raw configuration, the IDC list and the heartbeat intervals. */
public class ConfigManager {
    static final int KEY_CONFIG = 70;
    static final int KEY_IDC_CONFIG = 71;
    static final int KEY_GATEWAY_HEARTBEAT = 72;
    static final int KEY_HEARTBEAT = 73;
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
