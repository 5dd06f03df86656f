package com.huawei.updatesdk.service.appmgr.bean;

/** An available update; d() is its version code. */
public class c {
    public int versionCode;

    public int d() {
        return versionCode;
    }
}
