package com.huawei.updatesdk.framework.base.net.bean;

/** A store-server response: status 0 is a completed call. */
public class ServerResponse extends com.huawei.updatesdk.a.b.c.c.d {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSuccessful() {
        return status == 0 && rtnCode == 0;
    }
}
