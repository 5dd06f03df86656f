/*
 * Small checks of the current thread and process.
 */
package com.getui.gtc.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.getui.gtc.base.GtcProvider;

public final class CommonUtil {

    public static boolean isMainThread() {
        // Compares loopers by identity; a thread with no looper gets null and so counts as not the
        // main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True when this process is the app's main process, whose name is the package name. */
    public static boolean isMainProcess() {
        Context context = GtcProvider.context();
        // Returns false until GtcProvider has stored a context.
        if (context == null) {
            return false;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // Stops at the first entry with this pid; the result is false when the list
                    // lacks it or the lookup throws, for example on a null process list.
                    return context.getPackageName().equals(info.processName);
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
