/*
 * Gathers version and device details and joins them into a user-agent string. buildUserAgent
 * formats a pattern built from hmVersion and fixed text. Without a context, only the SDK version
 * is filled in. Otherwise it fills in the package name, the app version from the PackageManager,
 * the Android release, the device model, the SDK version and a download id. getUserAgent only
 * delegates to buildUserAgent.
 */
package com.huawei.hms.framework.network.grs.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class SystemInfoUtils {

    public static String getSdkVersion() {
        return StringDecoder._se_v1("").intern();
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager manager = context.getPackageManager();

        PackageInfo info = null;
        try {
            // An unknown package name makes the method return an empty string. versionName can
            // itself be null when the manifest sets none.
            info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(StringDecoder._se_v1("").intern(), "", e);
            return "";
        }
        return info.versionName;
    }

    public static String buildUserAgent(final Context context, String hmVersion, String hmDownloadId) {
        if (context == null) {
            // Without a context, the pattern receives a single argument, the SDK version.
            return String.format(Locale.ROOT, hmVersion + StringDecoder._se_v1("").intern(), getSdkVersion());
        } else {
            String packageName = context.getPackageName();
            String appVersion = getAppVersion(context);
            String androidVersion = Build.VERSION.RELEASE;
            String androidModel = Build.MODEL;
            // Arguments fill the pattern in order: package name, app version, release, model, SDK
            // version, and then the download id, or a fixed default when the id is null or empty.
            return String.format(Locale.ROOT, StringDecoder._se_v1("").intern() + hmVersion + StringDecoder._se_v1("").intern(), packageName, appVersion, androidVersion, androidModel, getSdkVersion(),
                    TextUtils.isEmpty(hmDownloadId) ? StringDecoder._se_v1("").intern() : hmDownloadId);
        }
    }

    public static String getUserAgent(final Context context, String hmVersion, String hmDownloadId) {
        return buildUserAgent(context, hmVersion, hmDownloadId);
    }
}
