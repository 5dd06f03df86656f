package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

import java.io.Serializable;

/** Which notification layout a message asks for: a base style and an inner layout. */
public class NotificationStyle implements Serializable {
    private final int baseStyle;
    private final int innerStyle;

    public NotificationStyle(JSONObject json) {
        baseStyle = json.optInt(StringDecoder._se_v1("").intern());
        innerStyle = json.optInt(StringDecoder._se_v1("").intern());
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getInnerStyle() {
        return innerStyle;
    }
}
