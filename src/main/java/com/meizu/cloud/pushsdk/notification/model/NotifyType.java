/*
 * Holds the three effect flags of a notification as read from its JSON. Each flag is on when its
 * key is missing. The setters let callers switch an effect off after parsing.
 */
package com.meizu.cloud.pushsdk.notification.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

import java.io.Serializable;

/** Whether a notification sounds, lights and vibrates. */
public class NotifyType implements Serializable {
    private boolean sound;
    private boolean lights;
    private boolean vibrate;

    public NotifyType(JSONObject json) {
        // With true as the fallback, an absent key or a value that cannot be read as a boolean
        // leaves the effect on.
        sound = json.optBoolean(StringDecoder._se_v1("").intern(), true);
        lights = json.optBoolean(StringDecoder._se_v1("").intern(), true);
        vibrate = json.optBoolean(StringDecoder._se_v1("").intern(), true);
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isLights() {
        return lights;
    }

    public void setLights(boolean lights) {
        this.lights = lights;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
