/*
 * Holds the client's settings as a lazily created singleton built from the application context and
 * a private preferences file. Debug mode comes either from the app's debuggable flag or from a
 * level the caller gives. The push switch is read from the preferences and counts as on until a
 * stored value says otherwise.
 */
package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import apkmanager.stringen.v1.StringDecoder;

/** The client's settings: debug from the app's debuggable flag, and the push switch, on by default. */
public final class ClientConfigManagerImpl {
    /**
     * Volatile, so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ClientConfigManagerImpl instance;
    private final Context context;
    private final SharedPreferences preferences;

    private ClientConfigManagerImpl(Context context) {
        // Keeps the application context, so the singleton does not hold on to the context of an
        // activity.
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(StringDecoder.decode("").intern(), Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (ClientConfigManagerImpl.class) {
                if (instance == null) {
                    instance = new ClientConfigManagerImpl(context);
                }
            }
        }
        return instance;
    }

    public boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Debug for a debug level above 0. */
    public boolean isDebug(int level) {
        // Depends only on the argument: level 1 gives true, and 0 or a negative level gives false.
        return level > 0;
    }

    public void clearPush() {
        // Clearing removes the stored switch too, so isEnablePush returns its default true
        // afterwards.
        preferences.edit().clear().apply();
    }

    public boolean isEnablePush() {
        return preferences.getBoolean(StringDecoder.decode("").intern(), true);
    }
}
