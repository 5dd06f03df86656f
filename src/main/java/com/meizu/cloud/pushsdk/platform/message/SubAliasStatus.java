package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/** The answer to an alias call: the push id and the alias now bound to it. */
public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        pushId = value.optString(StringDecoder._se_v1("").intern());
        alias = value.optString(StringDecoder._se_v1("").intern());
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
