package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/** What the SDK stores for the app. */
public final class PushStorage {
    public static final String NAME = "com.vivo.push.storage";
    private final SharedPreferences preferences;

    private PushStorage(Context context) {
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PushStorage getInstance(Context context) {
        return new PushStorage(context);
    }

    public void clear() {
        this.preferences.edit().clear().commit();
    }
}
