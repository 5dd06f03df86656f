package com.meizu.cloud.pushsdk.notification.androidstyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A notification in the standard look (pictures and videos are not fetched). */
public class FlymeVideoStyle extends AbstractPushNotification {

    public FlymeVideoStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
