package com.igexin.push.f;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.store.FileProperties;

/** A number that the app sets for the SDK (its request 1); kept in the SDK's properties when asked. */
public class d {
    public static int number;

    public static void a(int value, boolean keep) {
        number = value;
        if (keep) {
            FileProperties.getInstance().putValue(StringDecoder._se_v1("").intern(), (long) value);
        }
    }
}
