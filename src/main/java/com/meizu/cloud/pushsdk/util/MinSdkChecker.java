package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/** What the running system and the receiving app support. */
public class MinSdkChecker {

    /** Android 6.0 and later: small icons from drawables, immutable pending intents. */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** A message for another app travels as a serialized value, since that app may lack the classes. */
    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && !packageName.equals(context.getPackageName());
    }
}
