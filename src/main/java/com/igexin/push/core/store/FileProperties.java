/*
 * Reads and writes the SDK's preferences through PushConfig.context, which must be set before any
 * call. putValue picks the typed putter from the runtime class of the value and saves with apply,
 * which does not wait for the disk write.
 */
package com.igexin.push.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;

/** The SDK's persisted properties: flags and numbers kept in the app's preferences. */
public class FileProperties {
    private static final FileProperties INSTANCE = new FileProperties();

    public static FileProperties getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return PushConfig.context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        // Only Boolean and Long keep their types; every other value, an Integer included, is
        // stored as its String.valueOf text and must be read back as a String.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public boolean getBoolean(String key, boolean... fallback) {
        // The fallback is optional: with none given, a missing key reads as false.
        return preferences().getBoolean(key, fallback.length > 0 && fallback[0]);
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return preferences().getLong(key, 0L);
    }
}
