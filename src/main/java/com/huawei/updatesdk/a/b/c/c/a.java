package com.huawei.updatesdk.a.b.c.c;

import com.huawei.updatesdk.service.store.bean.protocol.ServerRequest;
import com.huawei.updatesdk.service.store.bean.protocol.ServerResponse;

/** Response listener under the update check's names: a when finished (background), b on response (main thread). */
public interface a extends com.huawei.updatesdk.framework.support.task.callback.ResponseListener {
    void a(c request, d response);

    void b(c request, d response);

    @Override
    default void onResponse(ServerRequest request, ServerResponse response) {
        b(request, response);
    }

    @Override
    default void onFinished(ServerRequest request, ServerResponse response) {
        a(request, response);
    }
}
