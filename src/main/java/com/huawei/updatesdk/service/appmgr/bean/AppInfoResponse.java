package com.huawei.updatesdk.service.appmgr.bean;

/** The response bean registered for the app-info method. */
public class AppInfoResponse extends AppResponse {
}
