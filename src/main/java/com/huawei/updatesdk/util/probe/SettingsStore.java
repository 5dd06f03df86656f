package com.huawei.updatesdk.util.probe;

import android.os.SystemProperties;

/** Reads system properties; the default when one is missing or can't be read. */
public final class SettingsStore {
    public static String get(String key, String def) {
        try {
            return SystemProperties.get(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static String getString(String key, String def) {
        return get(key, def);
    }

    public static int getInt(String key, int def) {
        try {
            return SystemProperties.getInt(key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
