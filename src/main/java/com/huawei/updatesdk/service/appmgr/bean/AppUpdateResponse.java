package com.huawei.updatesdk.service.appmgr.bean;

/** The response bean registered for the update-check method. */
public class AppUpdateResponse extends b {
}
