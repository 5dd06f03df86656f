/*
 * Posts a MessageV3 through NotificationManager. show builds a Notification with the fields every
 * style shares, calls applyStyle so a subclass can add to or override them, then posts it under
 * the id NotificationModel derives from the message. Subclasses supply only the style; the context
 * and builder are fixed at construction.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.notification.model.NotifyType;

/**
 * Posts a message as a notification: title, content, the app's icon, a click that opens the
 * builder's package, the effects of the message's settings; each style adds its own look.
 */
public abstract class AbstractPushNotification implements MessageCallback {
    private static final String CHANNEL_ID = StringDecoder._se_v1("").intern();
    protected final Context context;
    protected final PushNotificationBuilder builder;

    public AbstractPushNotification(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service nothing is posted.
        if (manager == null) {
            return;
        }
        Notification.Builder notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a channel is required. Creating one whose id already exists doesn't
            // add a second, so this runs on every show.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, CHANNEL_ID);
        } else {
            notification = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        // An app whose icon id is 0 falls back to the system's default app icon, since a
        // notification needs a small icon.
        notification.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setAutoCancel(true);
        // getLaunchIntentForPackage returns null when the builder's package has no launchable
        // activity; the notification is then posted with no click action.
        Intent click = context.getPackageManager().getLaunchIntentForPackage(builder.getClickPackageName());
        if (click != null) {
            notification.setContentIntent(PendingIntent.getActivity(context, 0, click, PendingIntent.FLAG_IMMUTABLE));
        }
        // Sound, light and vibration defaults are set only when the message carries an advance
        // setting, and each flag of its notify type adds one default.
        if (message.getAdvanceSetting() != null) {
            NotifyType type = message.getAdvanceSetting().getNotifyType();
            notification.setDefaults((type.isSound() ? Notification.DEFAULT_SOUND : 0)
                    | (type.isLights() ? Notification.DEFAULT_LIGHTS : 0)
                    | (type.isVibrate() ? Notification.DEFAULT_VIBRATE : 0));
        }
        applyStyle(notification, message);
        // Posting under an id that is already shown replaces that notification instead of adding
        // another.
        manager.notify(NotificationModel.from(message).getNotifyId(), notification.build());
    }

    /** The style's own look; the standard look adds nothing. */
    protected void applyStyle(Notification.Builder notification, MessageV3 message) {
    }
}
