package com.huawei.hms.framework.network.grs.request;

/**
 * Receives the response of each GRS request.
 */
public interface GrsCallback {
    void onResultReady(GrsResponse response);

    default void onResponse(GrsResponse response) {
        onResultReady(response);
    }
}
