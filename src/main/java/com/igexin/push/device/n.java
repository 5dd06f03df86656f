package com.igexin.push.device;

import android.os.Build;

/** Device facts under the obfuscated name. */
public class n {

    /** The device's model name. */
    public static String k() {
        return Build.MODEL;
    }
}
