package com.igexin.push.device;

import android.content.Context;

/** Whether the SDK can write its files in the app's storage. */
public class o {

    public static boolean a(Context context) {
        return context != null && context.getFilesDir() != null && context.getFilesDir().canWrite();
    }
}
