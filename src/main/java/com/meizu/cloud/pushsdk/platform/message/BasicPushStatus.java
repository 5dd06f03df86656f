package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The status of a push call: a code and a message, read from the server's JSON answer; each kind
 * of status reads its own fields from the answer's value object.
 */
public class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString(StringDecoder._se_v1("").intern());
            message = object.optString(StringDecoder._se_v1("").intern());
            JSONObject value = object.optJSONObject(StringDecoder._se_v1("").intern());
            if (value != null) {
                parseValue(value);
            }
        } catch (Exception e) {
            message = String.valueOf(e.getMessage());
        }
    }

    /** Reads the fields of this kind of status. */
    public void parseValue(JSONObject value) {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + StringDecoder._se_v1("").intern() + code
                + StringDecoder._se_v1("").intern() + message + StringDecoder._se_v1("").intern();
    }
}
