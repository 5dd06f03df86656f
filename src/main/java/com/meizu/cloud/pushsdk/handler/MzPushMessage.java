package com.meizu.cloud.pushsdk.handler;

/** The message as the app sees it: title, content, task id and the app's own content. */
public class MzPushMessage {
    private String title;
    private String content;
    private String taskId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.taskId = message.getTaskId();
        pushMessage.selfDefineContentString = message.getSelfDefineContent();
        return pushMessage;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{title=" + title + ", content=" + content + ", taskId=" + taskId
                + ", selfDefineContent=" + selfDefineContentString + "}";
    }
}
