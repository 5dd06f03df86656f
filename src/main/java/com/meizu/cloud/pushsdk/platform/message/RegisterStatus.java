/*
 * Carries the push id and expiry from a register answer. parseValue fills them during the base
 * constructor when parsing JSON. An instance made with the no-argument constructor is filled
 * through the setters instead.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/** The answer to a register call: the push id and how many seconds it stays valid. */
public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    /**
     * optInt gives 0 when the key is absent. There is no initializer, so the value parsed during
     * super() survives the subclass's field setup.
     */
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        pushId = value.optString(StringDecoder._se_v1("").intern());
        expireTime = value.optInt(StringDecoder._se_v1("").intern());
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }
}
