/*
 * Creates the app's default notification channel once on Android O and later, and records the
 * result in ConfigManager so later calls skip the work. createDefaultChannel passes a task to
 * ThreadUtils.execute. That task checks the stored flag, picks the channel name from resources,
 * then calls createChannel and saves its outcome.
 */
package com.heytap.mcssdk.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.ConfigManager;
import com.heytap.mcssdk.utils.ThreadUtils;
import com.pushsdk.R;

public class ChannelManager {
    private static final String appLabel = "Heytap PUSH";
    /**
     * Default importance, used for the channel that createDefaultChannel creates.
     */
    private static final int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
    private static final String defaultChannelName = "System Default Channel";

    /**
     * Returns false without creating anything when the context or the NotificationManager lookup
     * is null; true only means createNotificationChannel was called.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private boolean createChannel(Context context, String channelId, String channelName, int importance)
    {
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecoder._se_v1("").intern());
        if (notificationManager == null) {
            return false;
        }
        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        return true;
    }

    public void createDefaultChannel(final Context context)
    {
        // Notification channels only exist from API 26 (O). On older versions nothing is created
        // and the stored flag is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ThreadUtils.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Nothing to do once the default channel has been created
                if (ConfigManager.getInstance().isDefaultChannelCreated()) {
                    return;
                }
                String channelName = context.getString(R.string.system_default_channel);
                // Falls back to a decoded constant name when the resource string is empty.
                if (TextUtils.isEmpty(channelName)) {
                    channelName = StringDecoder._se_v1("").intern();
                }
                boolean created = ChannelManager.this.createChannel(context, StringDecoder._se_v1("").intern(), channelName, channelImportance);
                // Stores the actual outcome, so a failed attempt leaves the flag false and the
                // next call tries again.
                ConfigManager.getInstance().setDefaultChannelCreated(created);
            }
        });
    }
}
