package com.huawei.updatesdk.service.store.bean.protocol;

/** Receives a request's response: onFinished on the worker thread, onResponse on the main thread. */
public interface ResponseListener {
    void onResponse(ServerRequest request, ServerResponse response);

    void onFinished(ServerRequest request, ServerResponse response);
}
