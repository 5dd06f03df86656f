/*
 * Receives what the push handlers deliver to the app. Messages arrive in the app-facing
 * MzPushMessage form, and pass-through messages and the device id arrive as plain strings.
 * Register, unregister, alias, tag and push switch arrive as status objects, and other values as a
 * string, boolean or intent. Every method takes the app's Context except
 * updateNotificationBuilder, which takes only the builder. The interface fixes no order of calls.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** What the intent handlers hand to the app: messages, statuses and values. */
public interface HandlerCallback {

    void onPushMessage(Context context, MzPushMessage message);

    void onStringReceived(Context context, String value);

    void onBooleanReceived(Context context, Boolean value);

    void onThroughMessage(Context context, String message);

    void onThroughMessageWithReport(Context context, String message, String report);

    void onIntentReceived(Context context, Intent intent);

    void onNotificationArrived(Context context, MzPushMessage message);

    void onMessage(Context context, MzPushMessage message);

    void updateNotificationBuilder(PushNotificationBuilder builder);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onSubAliasStatus(Context context, SubAliasStatus status);

    void onSubTagsStatus(Context context, SubTagsStatus status);

    void onUnRegisterStatus(Context context, UnRegisterStatus status);

    void onDeviceId(Context context, String deviceId);

    void onPushSwitchStatus(Context context, PushSwitchStatus status);
}
