package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** A notification in the standard look (pictures are not fetched). */
public class DefaultNotification extends AbstractPushNotification {

    public DefaultNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
