package com.vivo.push;

import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

/** A message for the bound push service: the sending and the target package, and the command's values. */
public final class a_2 {
    private final String packageName;
    private final String targetPackage;
    private final Bundle bundle;

    public a_2(String packageName, String targetPackage, Bundle bundle) {
        this.packageName = packageName;
        this.targetPackage = targetPackage;
        this.bundle = bundle;
        bundle.putString(StringDecoder.decode("").intern(), packageName);
    }

    public Bundle b() {
        return bundle;
    }
}
