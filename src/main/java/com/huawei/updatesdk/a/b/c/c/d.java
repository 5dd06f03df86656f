package com.huawei.updatesdk.a.b.c.c;

/** Root of the store-server responses: d() is the server's return code. */
public class d {
    public int rtnCode;

    public int d() {
        return rtnCode;
    }
}
