/*
 * Finds a service by intent action, records its package and class in CoreContext, and reads this
 * app's display label from resources; both methods turn failures into a default result.
 */
package com.quaberel.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreContext;

public final class ServiceInfoHelper {
    public static boolean initCoreService(Context context) {
        // Stored before the lookup so that CoreContext.context is set even when no service
        // resolves.
        CoreContext.context = context;
        final PackageManager pm = context.getPackageManager();
        try {
            Intent serviceIntent = new Intent(StringDecoder._se_v1("").intern());
            ResolveInfo coreServiceResolveInfo = pm.resolveService(serviceIntent, PackageManager.GET_RESOLVED_FILTER);
            if (coreServiceResolveInfo != null) {
                if (coreServiceResolveInfo.serviceInfo != null) {
                    final ServiceInfo serviceInfo = coreServiceResolveInfo.serviceInfo;
                    CoreContext.servicePackageName = serviceInfo.packageName;
                    CoreContext.serviceClassName = serviceInfo.name;
                    // True only when a resolved entry carries serviceInfo; no match or any
                    // exception gives false and leaves the earlier CoreContext names unchanged.
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    public static String getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // labelRes is 0 when the label is not a resource; getString then throws, and the
            // method returns an empty string.
            int labelRes = applicationInfo.labelRes;

            Resources resources = context.getResources();
            return resources.getString(labelRes);
        } catch (Throwable e) {
            return "";
        }
    }
}
