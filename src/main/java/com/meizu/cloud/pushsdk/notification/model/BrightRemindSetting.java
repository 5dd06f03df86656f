package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

import java.io.Serializable;

/** Whether a message waits until the screen is on ("bright remind"). */
public class BrightRemindSetting implements Serializable {
    private final boolean isBrightRemind;

    public BrightRemindSetting(JSONObject json) {
        isBrightRemind = json.optBoolean(StringDecoder._se_v1("").intern());
    }

    public boolean getIsBrightRemind() {
        return isBrightRemind;
    }
}
