package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

/** The key manager's stored values, in the app's preferences. */
public class PreferenceStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static Object get(Context context, String key, Object fallback) {
        Object value = preferences(context).getAll().get(key);
        return value != null ? value : fallback;
    }
}
