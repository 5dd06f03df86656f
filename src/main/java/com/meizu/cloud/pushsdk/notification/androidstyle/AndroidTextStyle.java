/*
 * Builds a notification that expands to show the message's whole content. Construction comes from
 * AbstractPushNotification, and only the style step is overridden.
 */
package com.meizu.cloud.pushsdk.notification.androidstyle;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A notification that expands to its whole content. */
public class AndroidTextStyle extends AbstractPushNotification {

    public AndroidTextStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    protected void applyStyle(Notification.Builder notification, MessageV3 message) {
        // BigTextStyle keeps the collapsed view short, but the expanded view shows all of
        // getContent().
        notification.setStyle(new Notification.BigTextStyle().bigText(message.getContent()));
    }
}
