package com.huawei.updatesdk.framework.support.task.callback;

/** The response listener that the task manager takes. */
public interface ResponseListener extends com.huawei.updatesdk.service.store.bean.protocol.ResponseListener {
}
