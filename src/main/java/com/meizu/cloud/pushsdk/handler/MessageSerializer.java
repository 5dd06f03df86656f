package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

/** Writes a message as JSON, for an app that can't read the Parcelable form. */
public class MessageSerializer {

    public static String serialize(MessageV3 message) {
        JSONObject json = new JSONObject();
        try {
            json.put("taskId", message.getTaskId())
                    .put("seqId", message.getSeqId())
                    .put("deviceId", message.getDeviceId())
                    .put("title", message.getTitle())
                    .put("content", message.getContent())
                    .put("packageName", message.getPackageName())
                    .put("uploadDataPackageName", message.getUploadDataPackageName())
                    .put("pushTimestamp", message.getPushTimestamp())
                    .put("notificationMessage", message.getNotificationMessage())
                    .put("throughMessage", message.getThroughMessage());
        } catch (Exception e) {
            // JSONObject.put fails only on non-finite numbers
        }
        return json.toString();
    }
}
