package com.meizu.cloud.pushsdk.platform.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Keeps, per package, the notification groups and ids that were shown, in SharedPreferences. */
public class NotificationDisplayerManager {
    private static NotificationDisplayerManager instance;
    private final SharedPreferences preferences;

    private NotificationDisplayerManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("pushsdk_displayed", Context.MODE_PRIVATE);
    }

    public static synchronized NotificationDisplayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationDisplayerManager(context);
        }
        return instance;
    }

    public void saveGroup(String packageName, String group) {
        add(packageName + ".groups", group);
    }

    public void saveIds(String packageName, int[] ids) {
        for (int id : ids) {
            add(packageName + ".ids", String.valueOf(id));
        }
    }

    private synchronized void add(String key, String value) {
        Set<String> values = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        values.add(value);
        preferences.edit().putStringSet(key, values).apply();
    }
}
