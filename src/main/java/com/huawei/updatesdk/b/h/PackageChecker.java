/*
 * Checks a package through the package manager and answers false for an empty name or a package
 * that is not found.
 */
package com.huawei.updatesdk.b.h;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageChecker {
    /** Whether the package is installed, and a system app when systemOnly. */
    public static boolean isInstalled(Context context, String packageName, boolean systemOnly) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // With systemOnly false, any installed package passes; otherwise the FLAG_SYSTEM bit
            // must be set.
            return !systemOnly || (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
