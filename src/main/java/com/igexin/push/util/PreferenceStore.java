package com.igexin.push.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.store.FileProperties;

/** The key manager's stored values, kept in the SDK's persisted properties (FileProperties). */
public class PreferenceStore {

    public static void put(Context context, String key, String value) {
        FileProperties.getInstance().putValue(key, value);
    }

    /** FileProperties reads no strings back: the value comes from the same (hidden-named) preferences. */
    public static Object get(Context context, String key, Object fallback) {
        Object value = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
                .getAll().get(key);
        return value != null ? value : fallback;
    }
}
