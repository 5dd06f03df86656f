package com.xiaomi.push;

import android.content.Context;

/** Stored times, in the app's preferences. */
public final class at {
    private static volatile at instance;
    private final Context context;

    private at(Context context) {
        this.context = context.getApplicationContext();
    }

    public static at a(Context context) {
        if (instance == null) {
            synchronized (at.class) {
                if (instance == null) {
                    instance = new at(context);
                }
            }
        }
        return instance;
    }

    /** The time stored under the key in the named preferences, or 0. */
    public long a(String file, String key) {
        return this.context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
