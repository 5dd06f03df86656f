/*
 * Keeps one app's push settings in a single private SharedPreferences file, with every value keyed
 * by the package name followed by a fixed suffix, so one file can hold the values of several
 * packages. Each getter opens the file and supplies its own default when the key is absent. Each
 * setter writes with apply(), so the value is in memory at once and reaches disk later. Where
 * several method names exist for one value, they delegate to one method and so share one key.
 * getPackageInstallTime is the only method that reads the package manager instead of the
 * preferences.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringDecoder;

/**
 * The SDK's per-package store (SharedPreferences): switches, token, push id and expiry, alias,
 * notification ids; and the install time of a package. Where the callers use two names for one
 * value, both names use one key.
 */
public class PackageTimeUtils {
    /**
     * Each suffix is appended directly to the package name, so package "p" and the switch suffix
     * give the key "p" + suffix, and every package gets its own keys.
     */
    private static final String NOTIFICATION_SWITCH = StringDecoder._se_v1("").intern();
    private static final String THROUGH_SWITCH = StringDecoder._se_v1("").intern();
    private static final String TOKEN = StringDecoder._se_v1("").intern();
    private static final String SKIP_CHECK = StringDecoder._se_v1("").intern();
    private static final String PUSH_ID = StringDecoder._se_v1("").intern();
    private static final String EXPIRE_TIME = StringDecoder._se_v1("").intern();
    private static final String PENDING_SYNC = StringDecoder._se_v1("").intern();
    private static final String ALIAS = StringDecoder._se_v1("").intern();
    private static final String NOTIFY_ID = StringDecoder._se_v1("").intern();

    /**
     * The file is looked up on every call instead of being cached, so each method needs only a
     * Context.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
    }

    /**
     * apply() changes the in-memory map before returning and writes to disk in the background; a
     * failed disk write is not reported to the caller.
     */
    private static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isNotificationSwitchOn(Context context, String packageName) {
        // An absent key reads as on, so notifications are shown until the switch is explicitly set
        // off.
        return preferences(context).getBoolean(packageName + NOTIFICATION_SWITCH, true);
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean on) {
        putBoolean(context, packageName + NOTIFICATION_SWITCH, on);
    }

    public static boolean isAdvancedSettingAllowed(Context context, String packageName) {
        // Like the notification switch, this defaults to true when nothing has been stored.
        return preferences(context).getBoolean(packageName + THROUGH_SWITCH, true);
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        putBoolean(context, packageName + THROUGH_SWITCH, on);
    }

    public static String getToken(Context context, String packageName) {
        // An empty string, not null, means that no token is stored.
        return preferences(context).getString(packageName + TOKEN, "");
    }

    public static void saveToken(Context context, String packageName, String token) {
        putString(context, packageName + TOKEN, token);
    }

    /**
     * Writes under the same key as saveToken, so either name can be used.
     */
    public static void setToken(Context context, String packageName, String token) {
        saveToken(context, packageName, token);
    }

    public static boolean isSkipCheck(Context context, String packageName) {
        // Unlike the two switches, this flag defaults to false.
        return preferences(context).getBoolean(packageName + SKIP_CHECK, false);
    }

    public static void setSkipCheck(Context context, String packageName, boolean skip) {
        putBoolean(context, packageName + SKIP_CHECK, skip);
    }

    /** When the package was first installed, 0 when it is not installed. */
    public static long getPackageInstallTime(Context context, String packageName) {
        // A package that is not installed throws NameNotFoundException, and other runtime failures
        // of the package manager are caught as well, so both cases return 0.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    /**
     * The value comes before the package name here, unlike in setToken and setAlias, so callers
     * must not swap the two strings.
     */
    public static void setPushId(Context context, String pushId, String packageName) {
        putString(context, packageName + PUSH_ID, pushId);
    }

    /**
     * Same key as setPushId, so a value written here is what getPushId returns.
     */
    public static void putPackageString(Context context, String pushId, String packageName) {
        setPushId(context, pushId, packageName);
    }

    /**
     * A third name for setPushId with the same argument order.
     */
    public static void saveString(Context context, String pushId, String packageName) {
        setPushId(context, pushId, packageName);
    }

    public static String getPushId(Context context, String packageName) {
        return preferences(context).getString(packageName + PUSH_ID, "");
    }

    public static void setExpireTime(Context context, int expireTime, String packageName) {
        // Stored as an int, so it must be read back with getInt; reading it as another type would
        // fail.
        preferences(context).edit().putInt(packageName + EXPIRE_TIME, expireTime).apply();
    }

    public static void putPackageInt(Context context, int expireTime, String packageName) {
        setExpireTime(context, expireTime, packageName);
    }

    public static int getExpireTime(Context context, String packageName) {
        // 0 means that no expiry has been stored.
        return preferences(context).getInt(packageName + EXPIRE_TIME, 0);
    }

    /** A token sync is pending until the first one has run. */
    public static boolean getPendingSyncFlag(Context context, String packageName) {
        // The default true means that a package with nothing stored still counts as pending until
        // false is written.
        return preferences(context).getBoolean(packageName + PENDING_SYNC, true);
    }

    public static void setPendingSyncFlag(Context context, String packageName, boolean pending) {
        putBoolean(context, packageName + PENDING_SYNC, pending);
    }

    public static void setAlias(Context context, String packageName, String alias) {
        putString(context, packageName + ALIAS, alias);
    }

    public static void putAlias(Context context, String packageName, String alias) {
        setAlias(context, packageName, alias);
    }

    public static String getAlias(Context context, String packageName) {
        return preferences(context).getString(packageName + ALIAS, "");
    }

    /** The notification id kept for a key (a tag or group) of the package; a new key gets its hash. */
    public static int getNotificationId(Context context, String packageName, String key) {
        // The key also contains the caller's key, so the package "p" with tags "a" and "b" gets
        // two separate stored ids.
        String name = packageName + NOTIFY_ID + key;
        SharedPreferences preferences = preferences(context);
        if (!preferences.contains(name)) {
            // A new name gets the absolute hash of the whole composed key, so the same package and
            // key always start from the same id, even after removeNotificationKey has deleted it.
            preferences.edit().putInt(name, Math.abs(name.hashCode())).apply();
        }
        // apply() above has already updated the in-memory map, so this read sees the id that was
        // just stored, and the default 0 is used only if the stored id could not be read.
        return preferences.getInt(name, 0);
    }

    public static boolean removeNotificationKey(Context context, String packageName, String key) {
        // commit() writes synchronously and returns whether the write succeeded, unlike the
        // apply() used by the setters.
        return preferences(context).edit().remove(packageName + NOTIFY_ID + key).commit();
    }
}
