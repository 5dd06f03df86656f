/*
 * Caches one manager per preference-file name, each wrapping that file from the push app context,
 * or from InvokeUtil.findAppContext when that is unset. Reads choose the getter by the fallback's
 * type and writes choose the putter by the value's type. A key is therefore read back as stored
 * only when the fallback has the same boxed type as the value that was written.
 */
package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushContext;

import java.util.HashMap;
import java.util.Map;

/** Named SharedPreferences of the app, with typed reads and writes. */
public class SharedPreferencesManager {
    /**
     * Used only inside the synchronized get, and entries are never removed.
     */
    private static final Map<String, SharedPreferencesManager> MANAGERS = new HashMap<>();
    private final SharedPreferences preferences;

    private SharedPreferencesManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized SharedPreferencesManager get(String name) {
        SharedPreferencesManager manager = MANAGERS.get(name);
        if (manager == null) {
            // The context found the first time a name is asked for stays with its manager; later
            // changes to PushContext.appContext don't affect it.
            Context context = PushContext.appContext != null ? PushContext.appContext : InvokeUtil.findAppContext();
            manager = new SharedPreferencesManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            MANAGERS.put(name, manager);
        }
        return manager;
    }

    /**
     * Boolean, Integer and Long fallbacks read those types. Anything else, null included, reads a
     * string whose default is the fallback's text, e.g. a Float 1.5f reads with default "1.5". A
     * key stored with another type makes SharedPreferences throw ClassCastException.
     */
    public Object getParam(String key, Object fallback) {
        if (fallback instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) fallback);
        } else if (fallback instanceof Integer) {
            return preferences.getInt(key, (Integer) fallback);
        } else if (fallback instanceof Long) {
            return preferences.getLong(key, (Long) fallback);
        }
        return preferences.getString(key, fallback == null ? null : fallback.toString());
    }

    public void saveParam(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Every other value, null included, is stored as text: null becomes "null" and 1.5f
            // becomes "1.5".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }
}
