package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** Shows a message in the notification bar. */
public interface MessageCallback extends NotificationCallback {

    void show(MessageV3 message);
}
