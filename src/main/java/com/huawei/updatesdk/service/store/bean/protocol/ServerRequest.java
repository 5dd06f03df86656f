package com.huawei.updatesdk.service.store.bean.protocol;

/** A store-server request: the method names the call and its response bean. */
public class ServerRequest extends com.huawei.updatesdk.framework.base.net.bean.ServerRequest {
    private final String method;
    private final String traceId;

    public ServerRequest(String method) {
        this.method = method;
        this.traceId = method + System.currentTimeMillis();
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return storagePath;
    }

    public String getTraceId() {
        return traceId;
    }
}
