package com.huawei.updatesdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfoUtils {
    /** The package's name when it is installed, else null. */
    public static String lookup(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
