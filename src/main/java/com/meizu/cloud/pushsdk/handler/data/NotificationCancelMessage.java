/*
 * Builds a withdraw request from strings. Content, title, package and the change-state JSON are
 * kept as given. The message body is parsed once in the constructor into a notification id and a
 * MessageInfo wrapping the report ids, and the body itself isn't kept. Every field is final, so
 * the object doesn't change after construction.
 */
package com.meizu.cloud.pushsdk.handler.data;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/**
 * A request to withdraw a notification. Its message body (JSON) names the notification and carries
 * the report data of the message.
 */
public class NotificationCancelMessage {
    private final String content;
    private final String uploadPackageName;
    private final String title;
    private final String changeStateJson;
    private final int notificationId;
    private final MessageInfo messageInfo;

    public NotificationCancelMessage(String content, String uploadPackageName, String messageBody, String title, String changeStateJson) {
        this.content = content;
        this.uploadPackageName = uploadPackageName;
        this.title = title;
        this.changeStateJson = changeStateJson;
        JSONObject body;
        // A null or malformed body falls back to an empty object, so the parse doesn't throw out
        // of the constructor.
        try {
            body = new JSONObject(messageBody);
        } catch (Exception e) {
            body = new JSONObject();
        }
        // optInt gives 0 when the id is missing or not numeric, so a broken body yields
        // notification id 0.
        notificationId = body.optInt(StringDecoder._se_v1("").intern());
        JSONObject report = body.optJSONObject(StringDecoder._se_v1("").intern());
        // A missing or non-object report becomes an empty object. The report data therefore always
        // exists, and its four ids are then all "".
        messageInfo = new MessageInfo(new ReportData(report != null ? report : new JSONObject()));
    }

    public String getUploadPackageName() {
        return uploadPackageName;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    @Override
    public String toString() {
        // The upload package and the report data are not part of this text.
        return StringDecoder._se_v1("").intern() + title + StringDecoder._se_v1("").intern() + content
                + StringDecoder._se_v1("").intern() + notificationId + StringDecoder._se_v1("").intern()
                + changeStateJson + StringDecoder._se_v1("").intern();
    }

    public static class MessageInfo {
        private final ReportData reportData;

        MessageInfo(ReportData reportData) {
            this.reportData = reportData;
        }

        public ReportData getReportData() {
            return reportData;
        }
    }

    public static class ReportData {
        private final String deviceId;
        private final String taskId;
        private final String seqId;
        private final String pushTimestamp;

        /**
         * optString returns "" for any missing key, so none of these ids is ever null.
         */
        ReportData(JSONObject json) {
            deviceId = json.optString(StringDecoder._se_v1("").intern());
            taskId = json.optString(StringDecoder._se_v1("").intern());
            seqId = json.optString(StringDecoder._se_v1("").intern());
            pushTimestamp = json.optString(StringDecoder._se_v1("").intern());
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getSeqId() {
            return seqId;
        }

        public String getPushTimestamp() {
            return pushTimestamp;
        }
    }
}
