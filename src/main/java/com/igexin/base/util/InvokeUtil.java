package com.igexin.base.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

/** Finds the app's Context when the SDK was given none. */
public class InvokeUtil {

    /** The running Application, from the framework's thread class by its hidden name; null when that fails. */
    public static Context findAppContext() {
        try {
            Class<?> activityThread = Class.forName(StringDecoder._se_v1("").intern());
            return (Context) activityThread.getMethod(StringDecoder._se_v1("").intern()).invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
