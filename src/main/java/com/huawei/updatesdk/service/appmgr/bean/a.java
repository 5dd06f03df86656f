package com.huawei.updatesdk.service.appmgr.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.config.TaskConfig;

/** Asks the server for an update of this app; a carries the store result when the check is silent. */
public class a extends TaskConfig {
    public String a;

    public a(String result) {
        super(StringDecoder._se_v1("").intern());
        this.a = result;
    }
}
