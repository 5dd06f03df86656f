/*
 * Works out where a message's notification is posted. from() parses the message's notification
 * JSON and takes its id field, or else a number made from the task id. It also reads the group
 * name. Instances never change and are built only through from().
 */
package com.meizu.cloud.pushsdk.notification.model;

import com.meizu.cloud.pushsdk.handler.MessageV3;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/**
 * Where a message's notification goes: its id (from the notification JSON, else one made from the
 * task id) and its group.
 */
public class NotificationModel {
    private final int notifyId;
    private final String group;

    private NotificationModel(int notifyId, String group) {
        this.notifyId = notifyId;
        this.group = group;
    }

    public static NotificationModel from(MessageV3 message) {
        if (message == null) {
            return null;
        }
        JSONObject json;
        try {
            // Text that fails to parse is caught and treated as an empty object, so both fields
            // take their fallbacks.
            json = new JSONObject(message.getNotificationMessage());
        } catch (Exception e) {
            json = new JSONObject();
        }
        // String.valueOf also turns a null task id into text. Math.abs of the hash gives a
        // non-negative id, except for a hash of Integer.MIN_VALUE, which stays negative.
        int fallbackId = Math.abs(String.valueOf(message.getTaskId()).hashCode());
        // When the group key is absent, optString gives an empty string, not null.
        return new NotificationModel(json.optInt(StringDecoder._se_v1("").intern(), fallbackId), json.optString(StringDecoder._se_v1("").intern()));
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getGroup() {
        return group;
    }
}
