package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/** Shows and removes the SDK's notifications, whose id is the message id. */
public final class NotifyAdapterUtil {
    public static void notify(Context context, long id, Notification notification) {
        context.getSystemService(NotificationManager.class).notify((int) id, notification);
    }

    /** Removes the notification; true when it was showing. */
    public static boolean repealNotifyById(Context context, long id) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null) {
            return false;
        }
        for (StatusBarNotification shown : nm.getActiveNotifications()) {
            if (shown.getId() == (int) id) {
                nm.cancel((int) id);
                return true;
            }
        }
        return false;
    }
}
