package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.c;

/** Receives the update check's result: a(code) no update info, b(code) no update, a(update) an update. */
public interface b {
    void a(int code);

    void b(int code);

    void a(c update);
}
