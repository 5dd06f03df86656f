package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

/** The answer to a switch call: whether notification and pass-through messages are on. */
public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    public void parseValue(JSONObject value) {
        switchNotificationMessage = value.optBoolean("notificationMessage");
        switchThroughMessage = value.optBoolean("throughMessage");
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}
