package com.meizu.cloud.pushsdk.handler.notification;

/** Shows and withdraws the notifications of ad messages (a hook of the ad service that shows them). */
public interface NotificationDisplayer {

    void display(int notifyId);

    void cancelNotification(int notifyId);
}
