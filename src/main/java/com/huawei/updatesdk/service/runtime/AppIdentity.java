/*
 * Builds and caches an application ID from the package name, the installed version name and the
 * device brand, using a fixed brand string when the platform reports an empty one.
 */
package com.huawei.updatesdk.service.runtime;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.common.log.internal.printer.Logger2;
import com.huawei.updatesdk.framework.support.app.AppContext;

/**
 * Application ID.
 */
public final class AppIdentity {

    private static String cachedAppId = null;

    /**
     * An application's ID is returned.
     * Format: package name + versionName + separator + brand.
     *
     * @return the application ID, or null on failure
     */
    public static String getAppId() {

        // Only a successful result is cached; after a failure cachedAppId stays null and the next
        // call tries again.
        if (cachedAppId != null) {
            return cachedAppId;
        }
        Context exContext = AppContext.getInstance().getContext();
        try {
            String packageName = exContext.getPackageName();
            PackageInfo packageInfo = exContext.getPackageManager()
                    .getPackageInfo(exContext.getPackageName(), 0);
            if (packageInfo != null) {
                // The version name is appended with no separator, so package com.example.app at
                // version 1.2 gives com.example.app1.2 before the separator and brand are added.
                packageName += packageInfo.versionName;
            }
            String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                brand = StringDecoder._se_v1("").intern();
            }
            cachedAppId = packageName + StringDecoder._se_v1("").intern() + brand;
            return cachedAppId;
        } catch (Exception e) {
            Logger2.error(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + e.toString());
            return null;
        }
    }
}
