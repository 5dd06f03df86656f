package com.huawei.updatesdk.service.appmgr.bean;

/** The store app's identity as the server gives it. */
public class AppInfo {
    public String result;

    public String getResult() {
        return result;
    }
}
