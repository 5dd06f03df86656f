package com.huawei.updatesdk.service.config;

import com.huawei.updatesdk.service.store.bean.protocol.ServerRequest;

/** A request that the task manager runs. */
public class TaskConfig extends ServerRequest {
    public TaskConfig(String method) {
        super(method);
    }
}
