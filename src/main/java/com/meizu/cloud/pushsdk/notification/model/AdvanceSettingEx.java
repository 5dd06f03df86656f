package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

import java.io.Serializable;

/** More settings of a message's notification: the title of the ringtone it plays. */
public class AdvanceSettingEx implements Serializable {
    private String soundTitle;

    public AdvanceSettingEx(JSONObject json) {
        soundTitle = json.optString(StringDecoder._se_v1("").intern(), null);
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }
}
