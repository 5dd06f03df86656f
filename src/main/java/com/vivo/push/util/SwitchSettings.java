/*
 * Singleton that writes int switches into a private SharedPreferences file named through
 * StringDecoder, opened with the context held by PushClient2.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient2;

/** The switches that the push service sets, stored for the client. */
public final class SwitchSettings {
    private static final SwitchSettings INSTANCE = new SwitchSettings();

    public static SwitchSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // The preferences are looked up on every call, so PushClient2's context must be set before
        // the first putInt.
        return PushClient2.getInstance().context.getSharedPreferences(StringDecoder.decode("").intern(), Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // commit saves synchronously, so the value is on disk when putInt returns.
        preferences().edit().putInt(key, value).commit();
    }
}
