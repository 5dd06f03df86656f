package com.xiaomi.push;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

/** Device facts. */
public final class ib {
    /** The device id: a hash of the build fingerprint. */
    public static String c() {
        return Build.FINGERPRINT == null ? null : Integer.toHexString(Build.FINGERPRINT.hashCode());
    }

    /** Whether the device runs the maker's own system. */
    public static boolean a() {
        return StringDecoder._se_v1("").intern().equalsIgnoreCase(Build.MANUFACTURER);
    }
}
