package com.vivo.push.model;

/** The push service on the device: its package and whether it is disabled. */
public final class ClientInfo {
    private final String appId;
    private final boolean disabled;

    public ClientInfo(String appId, boolean disabled) {
        this.appId = appId;
        this.disabled = disabled;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
