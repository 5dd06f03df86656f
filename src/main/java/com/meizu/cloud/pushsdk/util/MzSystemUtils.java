package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.util.List;

/**
 * Facts of the device and the system. The vendor's facts (its system version, an overseas build,
 * its push service app) belong to the vendor's system, which isn't here: they are fixed stand-in
 * answers for a device of another make.
 */
public class MzSystemUtils {

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static int getFlymeVersion() {
        return 0;
    }

    public static boolean isBrandMeizu(Context context) {
        return false;
    }

    public static boolean isOverseas() {
        return false;
    }

    /** Without the vendor's push service the app serves itself. */
    public static String getMzPushServicePackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager == null || powerManager.isInteractive();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isRunningProcess(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        intent.setAction(action);
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }
}
