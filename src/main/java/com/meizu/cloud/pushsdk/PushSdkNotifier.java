package com.meizu.cloud.pushsdk;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

/** Tells of a task handed to the vendor's push service; the service answers by intent. */
public class PushSdkNotifier {

    public static void onTaskDispatched(Context context) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + context.getPackageName());
    }
}
