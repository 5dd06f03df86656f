/*
 * Resolves resource names to ids in the calling app's package through one shared, lazily created
 * instance, and logs each requested type and name before the lookup.
 */
package com.meizu.cloud.pushsdk.notification.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceFinder {

    private static ResourceFinder instance;

    private AssetManager assets;

    private ResourceFinder(Context context) {
        initAssets(context);
    }

    /**
     * The first context passed creates the instance, and later contexts are ignored here.
     */
    public static ResourceFinder getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceFinder(context);
        }
        return instance;
    }

    private void initAssets(Context context) {
        assets = context.getAssets();
    }

    public int getIdentifier(Context context, String name, String type) {
        String message = StringDecoder._se_v1("").intern() + type + StringDecoder._se_v1("").intern() + name;
        DebugLogger.i(StringDecoder._se_v1("").intern(), message);
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Android returns 0 when no resource matches the name, type and package.
        return context.getResources().getIdentifier(name, type, appInfo.packageName);
    }
}
