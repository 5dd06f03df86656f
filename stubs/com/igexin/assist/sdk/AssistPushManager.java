// Stand-in for the vendor push bridge's entry; no phone maker's push service is here, so its calls do nothing.
package com.igexin.assist.sdk;

import android.content.Context;

public class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    /** Without a vendor push service there is nothing to turn off. */
    public void turnOffPush(Context context) {
    }

    /** Without a vendor push service there is no silent time to set. */
    public void setSilentTime(Context context, int startHour, int hours) {
    }
}
