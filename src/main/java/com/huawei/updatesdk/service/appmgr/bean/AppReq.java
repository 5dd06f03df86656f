package com.huawei.updatesdk.service.appmgr.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.config.TaskConfig;

/** Asks the server for the store app's identity. */
public class AppReq extends TaskConfig {
    public String pkgName;

    public AppReq(String pkgName) {
        super(StringDecoder._se_v1("").intern());
        this.pkgName = pkgName;
    }
}
