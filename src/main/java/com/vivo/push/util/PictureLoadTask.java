/*
 * AsyncTask that downloads each given URL as a bitmap in the background, then on the main thread
 * posts a notification with the item's title and text, the first bitmap as large icon and the
 * second as big picture, under the message id. It reports onSuccess or onFailure to the callback;
 * without net permission it posts without pictures.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pushsdk.R;
import com.vivo.push.handler.NotificationHandler;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Downloads a notification's icon and picture, then shows it and tells the result. */
public final class PictureLoadTask extends AsyncTask<String, Void, List<Bitmap>> {
    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    private final NotificationHandler.ResultCallback callback;

    public PictureLoadTask(Context context, InsideNotificationItem item, long msgId, boolean allowNet,
            NotificationHandler.ResultCallback callback) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    private static Bitmap load(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 15 seconds; a timeout lands in the catch and
            // gives null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // A bad URL, HTTP error or network error is logged and yields null, so one missing
            // picture does not stop the notification.
            PushLogger.warn("PictureLoadTask", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The icon and the picture, each null when not loaded. */
    @Override
    protected List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            // One slot per URL, in order, so positions match the execute arguments; e.g.
            // execute(icon, picture) with the picture failing gives [iconBitmap, null].
            bitmaps.add(this.allowNet ? load(url) : null);
        }
        return bitmaps;
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        try {
            // The channel must exist before the builder uses its id; calling this again for an
            // existing channel only updates its name.
            this.context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("",
                    this.context.getString(R.string.system_default_channel), NotificationManager.IMPORTANCE_DEFAULT));
            Notification.Builder builder = new Notification.Builder(this.context, "")
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(this.item.title)
                    .setContentText(this.item.content)
                    .setAutoCancel(true);
            // Needs at least one URL passed to execute; with none the list is empty, get(0)
            // throws, and the catch reports onFailure.
            if (bitmaps.get(0) != null) {
                builder.setLargeIcon(bitmaps.get(0));
            }
            if (bitmaps.size() > 1 && bitmaps.get(1) != null) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmaps.get(1)));
            }
            // NotifyAdapterUtil casts the id to int, so message ids equal in their low 32 bits
            // share one notification slot.
            NotifyAdapterUtil.notify(this.context, this.msgId, builder.build());
            this.callback.onSuccess();
        } catch (Exception e) {
            PushLogger.error("PictureLoadTask", "notify", e);
            this.callback.onFailure();
        }
    }
}
