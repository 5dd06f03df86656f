package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.PushClient2;

/** The switches that the push service sets, stored for the client. */
public final class SwitchSettings {
    public static final String NAME = "com.vivo.push.switches";
    private static final SwitchSettings INSTANCE = new SwitchSettings();

    public static SwitchSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return PushClient2.getInstance().context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }
}
