/*
 * One process-wide instance, made lazily from the application context, stores per-package sets of
 * shown groups and ids in one private preferences file. saveGroup and saveIds each build a key
 * from the package name plus their own suffix. They pass every value to add(), which merges it
 * into the stored set for that key.
 */
package com.meizu.cloud.pushsdk.platform.store;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

/** Keeps, per package, the notification groups and ids that were shown, in SharedPreferences. */
public class NotificationDisplayerManager {
    private static NotificationDisplayerManager instance;
    private final SharedPreferences preferences;

    private NotificationDisplayerManager(Context context) {
        // Using the application context keeps the long-lived singleton from holding on to an
        // Activity.
        preferences = context.getApplicationContext().getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
    }

    public static synchronized NotificationDisplayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationDisplayerManager(context);
        }
        return instance;
    }

    public void saveGroup(String packageName, String group) {
        add(packageName + StringDecoder._se_v1("").intern(), group);
    }

    public void saveIds(String packageName, int[] ids) {
        // Each id is stored as its decimal text with a separate write. Repeated ids collapse,
        // because the values form a set.
        for (int id : ids) {
            add(packageName + StringDecoder._se_v1("").intern(), String.valueOf(id));
        }
    }

    private synchronized void add(String key, String value) {
        // The stored set is copied, because the set that getStringSet returns must not be
        // modified. Writing a new set also makes sure the change is saved.
        Set<String> values = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        values.add(value);
        // apply writes to disk in the background. The synchronized method keeps two adds from
        // reading the same old set and losing one value.
        preferences.edit().putStringSet(key, values).apply();
    }
}
