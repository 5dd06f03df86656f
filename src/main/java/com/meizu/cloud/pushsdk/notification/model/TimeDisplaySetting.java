/*
 * Reads from a message's JSON whether it is limited to a display window, and the window's start
 * and end times. The times are kept as strings, exactly as the JSON gives them.
 */
package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

import java.io.Serializable;

/** The time window (epoch milliseconds) in which a message is shown. */
public class TimeDisplaySetting implements Serializable {
    private final boolean timeDisplay;
    private final String startShowTime;
    private final String endShowTime;

    public TimeDisplaySetting(JSONObject json) {
        // Missing keys give false and empty strings, so a setting without a window has the limit
        // off. Callers must parse the time strings themselves.
        timeDisplay = json.optBoolean(StringDecoder._se_v1("").intern());
        startShowTime = json.optString(StringDecoder._se_v1("").intern());
        endShowTime = json.optString(StringDecoder._se_v1("").intern());
    }

    public boolean isTimeDisplay() {
        return timeDisplay;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }
}
