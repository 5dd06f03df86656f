package com.igexin.base.util;

import android.content.Context;

/** Finds the app's Context when the SDK was given none. */
public class InvokeUtil {

    /** The running Application, as ActivityThread knows it; null when that fails. */
    public static Context findAppContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
