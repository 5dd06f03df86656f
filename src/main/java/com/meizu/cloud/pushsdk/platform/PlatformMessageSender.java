/*
 * Each public method picks the message type for its kind of status and calls send(). send() builds
 * one explicit intent aimed at NotificationService in the given package, puts the type and the
 * status in as extras, and starts the service. A failure to start is logged and not thrown, so the
 * caller gets no sign that the status was not delivered.
 */
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

/**
 * Hands the status of a platform task to the app's {@link NotificationService}, in the intent
 * form that the status handlers read: the message type, then the status itself.
 */
public class PlatformMessageSender {

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    private static void send(Context context, String packageName, String messageType, BasicPushStatus status) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        // setClassName makes the intent explicit by naming the service class inside the target
        // package, so that package must declare the service for delivery to work.
        intent.setClassName(packageName, NotificationService.class.getName());
        intent.putExtra(StringDecoder._se_v1("").intern(), messageType);
        // BasicPushStatus is Serializable, so this overload carries the whole status object,
        // subclass fields included.
        intent.putExtra(StringDecoder._se_v1("").intern(), status);
        try {
            // startService can throw, for example IllegalStateException when background starts are
            // barred, or SecurityException. The catch keeps the caller running.
            context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }
}
