package com.huawei.hms.framework.network.grs.local.model;

/**
 * The app block of the local GRS configuration.
 */
public class LocalAppInfo {
    protected String appName;

    public String getAppName() {
        return appName;
    }
}
