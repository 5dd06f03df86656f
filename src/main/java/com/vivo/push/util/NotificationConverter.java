package com.vivo.push.util;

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
            return new JSONObject().put("title", item.title).put("content", item.content)
                    .put("iconUrl", item.iconUrl).put("purePicUrl", item.purePicUrl).put("coverUrl", item.coverUrl)
                    .put("showBigPicOnMobileNet", item.showBigPicOnMobileNet).put("targetType", item.targetType)
                    .put("targetContent", item.targetContent).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            item.title = object.optString("title", null);
            item.content = object.optString("content", null);
            item.iconUrl = object.optString("iconUrl", null);
            item.purePicUrl = object.optString("purePicUrl", null);
            item.coverUrl = object.optString("coverUrl", null);
            item.showBigPicOnMobileNet = object.optBoolean("showBigPicOnMobileNet");
            item.targetType = object.optInt("targetType");
            item.targetContent = object.optString("targetContent", null);
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    public static NotificationMessage toNotificationMessage(InsideNotificationItem item) {
        return new NotificationMessage(item.msgId, item.title, item.content, item.targetType, item.targetContent);
    }
}
