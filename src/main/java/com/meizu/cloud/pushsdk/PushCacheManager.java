package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplayer;

/**
 * What the SDK keeps for the app's process. Its notification displayer belongs to the ad service
 * that shows ad notifications, which this app does not carry: there is none, and the handlers
 * skip that step.
 */
public class PushCacheManager {
    private static PushCacheManager instance;

    private PushCacheManager() {
    }

    public static synchronized PushCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushCacheManager();
        }
        return instance;
    }

    public NotificationDisplayer getNotificationDisplayer() {
        return null;
    }
}
