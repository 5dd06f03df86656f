package com.meizu.cloud.pushsdk.handler.data;

import org.json.JSONObject;

/**
 * A request to withdraw a notification. Its message body (JSON) names the notification
 * ("notifyId") and carries the report data of the message ("report").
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
        try {
            body = new JSONObject(messageBody);
        } catch (Exception e) {
            body = new JSONObject();
        }
        notificationId = body.optInt("notifyId");
        JSONObject report = body.optJSONObject("report");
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
        return "NotificationCancelMessage{title=" + title + ", content=" + content + ", notificationId="
                + notificationId + ", changeState=" + changeStateJson + "}";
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

        ReportData(JSONObject json) {
            deviceId = json.optString("deviceId");
            taskId = json.optString("taskId");
            seqId = json.optString("seqId");
            pushTimestamp = json.optString("pushTimestamp");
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
