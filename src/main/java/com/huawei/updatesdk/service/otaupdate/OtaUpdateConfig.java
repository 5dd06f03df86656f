package com.huawei.updatesdk.service.otaupdate;

/** The update SDK's settings under the provider query's name. */
public final class OtaUpdateConfig {
    private static final OtaUpdateConfig INSTANCE = new OtaUpdateConfig();

    public static OtaUpdateConfig getInstance() {
        return INSTANCE;
    }

    public void setResult(String result) {
        f.e().a(result);
    }
}
