/*
 * Parses the answer to a switch call. The base constructor reads code and message, then calls
 * parseValue on the value object, and parseValue fills the two flags.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/** The answer to a switch call: whether notification and pass-through messages are on. */
public class PushSwitchStatus extends BasicPushStatus {
    /**
     * These fields have no initializers. parseValue runs inside super(json), before this class's
     * initializers would run, so an initializer would overwrite the parsed values.
     */
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        // A missing key reads as false, and so does a missing value object, because then
        // parseValue is never called.
        switchNotificationMessage = value.optBoolean(StringDecoder._se_v1("").intern());
        switchThroughMessage = value.optBoolean(StringDecoder._se_v1("").intern());
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}
