/*
 * Turns the fields that every statistics record shares into a JSONObject. Subclasses call this
 * toJson through super and add their own keys to the same object. osVersion and deviceId are
 * filled in when the record is constructed, and the caller sets the public fields before
 * serializing.
 */
package com.xiaomi.stats.model;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.ib;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {
    public int channel;
    public int level;
    public String sessionId;
    /** 包名 */
    public String appPackage;
    public String token;
    /** 操作系统版本信息 */
    private String osVersion = Build.VERSION.RELEASE + StringDecoder.decode("").intern() + Build.VERSION.INCREMENTAL;
    private String deviceId = ib.c();

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode("").intern(), this.channel);
            jsonObject.put(StringDecoder.decode("").intern(), this.level);
            jsonObject.put(StringDecoder.decode("").intern(), this.sessionId);
            jsonObject.put(StringDecoder.decode("").intern(), this.osVersion);
            jsonObject.put(StringDecoder.decode("").intern(), this.deviceId);
            jsonObject.put(StringDecoder.decode("").intern(), this.appPackage);
            jsonObject.put(StringDecoder.decode("").intern(), this.token);
            return jsonObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            // On a JSONException the error is logged and null is returned, so every caller must
            // check for null.
            return null;
        }
    }

    public String toJsonString() {
        JSONObject jsonObject = toJson();
        // A null object from toJson becomes an empty string, not the text "null".
        return jsonObject == null ? "" : jsonObject.toString();
    }
}
