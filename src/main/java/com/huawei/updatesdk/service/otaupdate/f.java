package com.huawei.updatesdk.service.otaupdate;

/** The update SDK's settings: a(result)/c() the store result, a() the service country. */
public final class f {
    private static final f INSTANCE = new f();

    private String result;
    private String country;

    public static f e() {
        return INSTANCE;
    }

    public void a(String result) {
        this.result = result;
    }

    public String c() {
        return result;
    }

    public String a() {
        return country;
    }
}
