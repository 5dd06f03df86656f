/*
 * Copies the four fields an app reads from a MessageV3 into a separate object; only the app's own
 * content has a getter, and toString shows all four.
 */
package com.meizu.cloud.pushsdk.handler;

import apkmanager.stringen.v1.StringDecoder;

/** The message as the app sees it: title, content, task id and the app's own content. */
public class MzPushMessage {
    private String title;
    private String content;
    private String taskId;
    private String selfDefineContentString;

    /**
     * Reads the message's getters once, so the copy doesn't follow later setter calls on the
     * message. A null message throws here.
     */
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
        return StringDecoder._se_v1("").intern() + title + StringDecoder._se_v1("").intern() + content + StringDecoder._se_v1("").intern() + taskId
                + StringDecoder._se_v1("").intern() + selfDefineContentString + StringDecoder._se_v1("").intern();
    }
}
