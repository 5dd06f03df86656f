package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** A notification in the standard look (pictures are not fetched). */
public class PurePictureNotification extends AbstractPushNotification {

    public PurePictureNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
