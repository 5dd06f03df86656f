package com.huawei.updatesdk.provider;

/** The provider query task under the provider's name. */
public class d extends UriNameQueryTask {
    public d(String uri, String key) {
        super(uri, key);
    }
}
