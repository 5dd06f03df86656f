/*
 * Wraps the app's private SharedPreferences file whose name comes from StringDecoder. Each
 * getInstance call makes a new wrapper, and clear wipes every key in that file.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

/** What the SDK stores for the app. */
public final class PushStorage {
    private final SharedPreferences preferences;

    private PushStorage(Context context) {
        this.preferences = context.getSharedPreferences(StringDecoder.decode("").intern(), Context.MODE_PRIVATE);
    }

    public static PushStorage getInstance(Context context) {
        return new PushStorage(context);
    }

    public void clear() {
        // commit writes synchronously and blocks the caller until the file is saved.
        this.preferences.edit().clear().commit();
    }
}
