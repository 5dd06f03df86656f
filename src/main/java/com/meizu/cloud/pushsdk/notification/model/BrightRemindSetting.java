package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

import java.io.Serializable;

/** Whether a message waits until the screen is on ("bright remind"). */
public class BrightRemindSetting implements Serializable {
    private final boolean isBrightRemind;

    public BrightRemindSetting(JSONObject json) {
        isBrightRemind = json.optBoolean("isBrightRemind");
    }

    public boolean getIsBrightRemind() {
        return isBrightRemind;
    }
}
