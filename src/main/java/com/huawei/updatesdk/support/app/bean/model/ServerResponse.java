package com.huawei.updatesdk.support.app.bean.model;

/** A response bean that the bean registry creates. */
public class ServerResponse extends com.huawei.updatesdk.service.store.bean.protocol.ServerResponse {
}
