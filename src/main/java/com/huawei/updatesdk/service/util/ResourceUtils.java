/*
 * Resolves resource identifiers by name and type through Android's getIdentifier and reads string
 * resources by name. The Resources object and package name come from the first context passed in
 * and are cached in static fields, so later calls reuse them whatever context they pass.
 */
package com.huawei.updatesdk.service.util;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.log.UpdateLogger;

public final class ResourceUtils {
    private static String packageName;
    private static Resources resources;

    public static int getResourceId(Context context, String name) {
        return getResourceIdByType(context, name, StringDecoder._se_v1("").intern());
    }

    private static int getResourceIdByType(Context context, String name, String type) {
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return resources.getIdentifier(name, type, getPackageName(context));
    }

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getStringResourceId(Context context, String name) {
        return getResourceIdByType(context, name, StringDecoder._se_v1("").intern());
    }

    public static int getIdResourceId(Context context, String name) {
        return getResourceIdByType(context, name, StringDecoder._se_v1("").intern());
    }

    public static String getStringResource(Context context, String resourceName) {
        try {
            return context.getResources()
                    .getString(getResourceIdByType(context, resourceName, StringDecoder._se_v1("").intern()));
        } catch (Resources.NotFoundException e) {
            UpdateLogger.logError(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + resourceName);
            return "";
        }
    }
}
