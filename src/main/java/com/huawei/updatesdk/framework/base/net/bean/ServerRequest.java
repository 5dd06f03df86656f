package com.huawei.updatesdk.framework.base.net.bean;

/** A store-server request; the server's base URL is shared by all. */
public class ServerRequest extends com.huawei.updatesdk.a.b.c.c.c {
    public static String storagePath;

    public static void setStoragePath(String url) {
        storagePath = url;
    }
}
