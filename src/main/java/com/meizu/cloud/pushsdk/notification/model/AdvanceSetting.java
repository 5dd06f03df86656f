/*
 * Reads a message's notification effects from its JSON by wrapping the nested type object in a
 * NotifyType.
 */
package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

import java.io.Serializable;

/** The effects of a message's notification. */
public class AdvanceSetting implements Serializable {
    private final NotifyType notifyType;

    public AdvanceSetting(JSONObject json) {
        JSONObject type = json.optJSONObject(StringDecoder._se_v1("").intern());
        // A missing or non-object entry becomes an empty object, so NotifyType falls back to its
        // defaults instead of failing.
        notifyType = new NotifyType(type != null ? type : new JSONObject());
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }
}
