/*
 * Converts InsideNotificationItem to and from a flat JSON object holding every field but msgId,
 * and copies an item into the NotificationMessage given to the app. Each JSON failure turns into a
 * null result.
 */
package com.vivo.push.util;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** A notification to and from its JSON, and as the app sees it. */
public final class NotificationConverter {
    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            // JSONObject.put with a null value removes the key, so a null text or URL is absent
            // from the output.
            return new JSONObject().put(StringDecoder.decode("").intern(), item.title).put(StringDecoder.decode("").intern(), item.content)
                    .put(StringDecoder.decode("").intern(), item.iconUrl).put(StringDecoder.decode("").intern(), item.purePicUrl)
                    .put(StringDecoder.decode("").intern(), item.coverUrl)
                    .put(StringDecoder.decode("").intern(), item.showBigPicOnMobileNet)
                    .put(StringDecoder.decode("").intern(), item.targetType)
                    .put(StringDecoder.decode("").intern(), item.targetContent).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            // optString with a null fallback keeps absent keys as null; absent boolean and int
            // keys become false and 0.
            item.title = object.optString(StringDecoder.decode("").intern(), null);
            item.content = object.optString(StringDecoder.decode("").intern(), null);
            item.iconUrl = object.optString(StringDecoder.decode("").intern(), null);
            item.purePicUrl = object.optString(StringDecoder.decode("").intern(), null);
            item.coverUrl = object.optString(StringDecoder.decode("").intern(), null);
            item.showBigPicOnMobileNet = object.optBoolean(StringDecoder.decode("").intern());
            item.targetType = object.optInt(StringDecoder.decode("").intern());
            item.targetContent = object.optString(StringDecoder.decode("").intern(), null);
            return item;
        } catch (JSONException e) {
            // Text that is not a JSON object gives null, so callers must check the result.
            return null;
        }
    }

    public static NotificationMessage toNotificationMessage(InsideNotificationItem item) {
        // msgId comes from the item, so setMsgId must run first for the real id to be copied; a
        // null item throws NullPointerException, unlike toJson.
        return new NotificationMessage(item.msgId, item.title, item.content, item.targetType, item.targetContent);
    }
}
