/*
 * Parses the answer to an unregister call. parseValue runs from the base constructor and reads a
 * single success flag from the value object.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/** The answer to an unregister call. */
public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        // An absent key or a missing value object leaves the flag false, so failure is the
        // default.
        unRegisterSuccess = value.optBoolean(StringDecoder._se_v1("").intern());
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }
}
