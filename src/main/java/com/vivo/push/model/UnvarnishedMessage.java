/*
 * Parses a pass-through message from a JSON object into three fields and writes the same three
 * fields back with unpackToJson; the message id is not part of that JSON and is set through
 * setMsgId.
 */
package com.vivo.push.model;

import apkmanager.stringen.v1.StringDecoder;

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
            // Missing keys keep defaults: optInt gives 0, and the optString calls with a null
            // fallback give null rather than an empty string.
            this.targetType = object.optInt(StringDecoder.decode("").intern());
            this.targetContent = object.optString(StringDecoder.decode("").intern(), null);
            this.message = object.optString(StringDecoder.decode("").intern(), null);
        } catch (JSONException e) {
            // Text that is not a JSON object is kept whole as the message body, with target type 0
            // and target content null; e.g. the plain text hello makes getMessage() return hello.
            this.message = json;
        }
    }

    public String unpackToJson() {
        try {
            return new JSONObject().put(StringDecoder.decode("").intern(), targetType)
                    .put(StringDecoder.decode("").intern(), targetContent)
                    .put(StringDecoder.decode("").intern(), message).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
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
