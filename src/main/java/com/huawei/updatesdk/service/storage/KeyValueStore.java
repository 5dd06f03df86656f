/*
 * Singleton over one private SharedPreferences file of the update SDK's context, looked up through
 * AppContext on every call. Strings and longs are read and written by key, and reads fall back to
 * null or 0.
 */
package com.huawei.updatesdk.service.storage;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.base.app.context.AppContext;

/** The update SDK's persistent key-value store (shared preferences). */
public final class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Each read and write goes through AppContext's context, so that context has to be set
        // before this store is used.
        return AppContext.getInstance().getContext().getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
    }

    public String get(String key) {
        try {
            // A key stored with another type throws ClassCastException, which becomes the same
            // null as a missing key.
            return prefs().getString(key, null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public long getLong(String key) {
        try {
            // A missing key and a wrongly typed key both give 0, so a stored 0 can't be told apart
            // from no value.
            return prefs().getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
