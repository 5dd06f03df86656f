/*
 * Response bean whose appInfo field the inherited fromJson can fill from a nested JSON object
 * named appInfo.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.support.app.bean.model.ServerResponse;

/** The server's answer to AppReq. */
public class AppResponse extends ServerResponse {
    public AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
