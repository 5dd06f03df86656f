/*
 * Static helpers that read device facts and reach other apps: a storage path, build identity from
 * Build, power and process state, whether a package is installed, and broadcasts. None keeps
 * state, and each call asks the system afresh.
 */
package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;

import apkmanager.stringen.v1.StringDecoder;

import java.io.File;
import java.util.List;

/**
 * Facts of the device and the system. The vendor's facts (its brand, its system version, an
 * overseas build) come from android.os.Build; its push service app is named by the SDK.
 */
public class MzSystemUtils {

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getExternalFilesDir returns null when external storage is unavailable, so the path falls
        // back to the app's internal files directory.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** The first number of the vendor's display name of the build, 0 on a build of another make. */
    public static int getFlymeVersion() {
        String display = Build.DISPLAY;
        int version = 0;
        // Only a display name that holds the marker is parsed; any other name, or a null one,
        // gives 0.
        if (display != null && display.contains(StringDecoder._se_v1("").intern())) {
            int i = 0;
            // This skips to the first digit, then reads the run of digits. For example, if the
            // first digits are 8.1.0, the loop reads 8 and stops at the dot.
            while (i < display.length() && !Character.isDigit(display.charAt(i))) {
                i++;
            }
            while (i < display.length() && Character.isDigit(display.charAt(i))) {
                version = version * 10 + Character.digit(display.charAt(i++), 10);
            }
        }
        return version;
    }

    public static boolean isBrandMeizu(Context context) {
        // The comparison ignores case, so any casing of the brand in Build.BRAND matches. A null
        // BRAND gives false.
        return StringDecoder._se_v1("").intern().equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOverseas() {
        String display = Build.DISPLAY;
        // A null display name gives false.
        return display != null && display.contains(StringDecoder._se_v1("").intern());
    }

    public static String getMzPushServicePackageName(Context context) {
        // Returns a fixed package name, whatever the context.
        return StringDecoder._se_v1("").intern();
    }

    public static boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as interactive, so callers treat the screen as on when it
        // cannot be checked.
        return powerManager == null || powerManager.isInteractive();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks only for basic package info, and only whether the lookup succeeds
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRunningProcess(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, which is treated as not running. On recent
        // Android versions the list covers only the caller's own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The name must match exactly, so a package's extra processes whose names carry a
                // colon suffix do not count.
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        // This overwrites the intent's action and package. setPackage limits delivery to receivers
        // inside that package.
        intent.setAction(action);
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }
}
