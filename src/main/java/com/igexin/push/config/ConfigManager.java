package com.igexin.push.config;

/** Keeps the cloud configuration in the settings table: its tasks save the raw configuration and the IDC list. */
public class ConfigManager {
    static final int KEY_CONFIG = 70;
    static final int KEY_IDC_CONFIG = 71;
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
