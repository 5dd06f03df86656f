package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A pass-through message for the app, read from and written to its JSON. */
public final class UnvarnishedMessage {
    private long msgId;
    private int targetType;
    private String targetContent;
    private String message;

    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt("targetType");
            this.targetContent = object.optString("targetContent", null);
            this.message = object.optString("message", null);
        } catch (JSONException e) {
            this.message = json;
        }
    }

    public String unpackToJson() {
        try {
            return new JSONObject().put("targetType", targetType).put("targetContent", targetContent)
                    .put("message", message).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTragetContent() {
        return targetContent;
    }

    public String getMessage() {
        return message;
    }
}
