package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.support.app.bean.model.ServerResponse;

/** The server's answer to the update check: f() whether it holds an update, g() the update. */
public class b extends ServerResponse {
    public int hasUpdate;
    public c update;

    public boolean f() {
        return hasUpdate == 1;
    }

    public c g() {
        return update;
    }
}
