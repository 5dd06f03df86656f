package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;

/** A message in the serialized form of older push services. */
public class MPushMessage implements Serializable {
    private String taskId;
    private String title;
    private String content;
    private String extra;

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
