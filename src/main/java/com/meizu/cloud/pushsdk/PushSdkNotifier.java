package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

/** Tells of a task handed to the vendor's push service; the service answers by intent. */
public class PushSdkNotifier {

    public static void onTaskDispatched(Context context) {
        DebugLogger.i("PushSdkNotifier", "task dispatched to the push service by " + context.getPackageName());
    }
}
