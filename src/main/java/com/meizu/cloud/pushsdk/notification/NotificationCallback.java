package com.meizu.cloud.pushsdk.notification;

/** What an intent handler builds to show its message; {@link MessageCallback} is its one form. */
public interface NotificationCallback {
}
