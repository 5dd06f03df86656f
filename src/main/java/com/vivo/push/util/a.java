/*
 * Read-only view of a private SharedPreferences file named through StringDecoder. a(Context) makes
 * a fresh wrapper on each call and a(String) reads one string.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

/** The client's stored values, read by key. */
public final class a {
    private final SharedPreferences preferences;

    private a(Context context) {
        this.preferences = context.getSharedPreferences(StringDecoder.decode("").intern(), Context.MODE_PRIVATE);
    }

    public static a a(Context context) {
        return new a(context);
    }

    public String a(String key) {
        // Gives null when the key is absent; a non-string value under the key makes getString
        // throw ClassCastException.
        return this.preferences.getString(key, null);
    }
}
