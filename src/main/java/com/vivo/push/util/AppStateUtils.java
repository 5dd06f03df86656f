/*
 * Static queries against the package, activity and notification managers. getClientInfo finds the
 * push service as a service answering a fixed action in another, system-flagged package;
 * getChannelType classifies a package by its system flag; getProcessName and canShowNotification
 * report on the current process and app.
 */
package com.vivo.push.util;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.model.ClientInfo;

import java.util.List;

/** Facts about the app, the device and its push service. */
public final class AppStateUtils {
    /** 1 for a package of the system, 0 for another, -1 for one not installed. */
    public static int getChannelType(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
        } catch (Exception e) {
            // Any failure, including a package that is not installed, maps to -1.
            return -1;
        }
    }

    /** The push service on the device, found by its action, or null. */
    public static ClientInfo getClientInfo(Context context) {
        Intent intent = new Intent(StringDecoder.decode("").intern());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 576);
        for (ResolveInfo resolveInfo : services) {
            ServiceInfo service = resolveInfo.serviceInfo;
            // Skips this app's own package and any non-system package; the first match in the list
            // order wins.
            if (service != null && !context.getPackageName().equals(service.packageName)
                    && (service.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // Disabled when either the service itself or its whole application is disabled.
                return new ClientInfo(service.packageName, !service.enabled || !service.applicationInfo.enabled);
            }
        }
        return null;
    }

    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches the current pid; when no entry matches or the list is unavailable, falls
                // back to Application.getProcessName(), which needs API 28.
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return Application.getProcessName();
    }

    /** Whether the app's notifications are on. */
    public static boolean canShowNotification(Context context, String packageName) {
        // Same check as NotifyTaskBase.checkNotifyStatus, as a boolean; false also when the
        // manager is unavailable.
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        return nm != null && nm.areNotificationsEnabled();
    }
}
