/*
 * Reads and writes strings in one private SharedPreferences file, named at construction.
 */
package com.huawei.hms.framework.network.grs.params;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of a GRS query kept in the app's preferences.
 */
public class GrsRequestParams {
    private final SharedPreferences preferences;

    public GrsRequestParams(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key was never written.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
