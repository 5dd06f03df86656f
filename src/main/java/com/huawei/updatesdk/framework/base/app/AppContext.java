package com.huawei.updatesdk.framework.base.app;

/** The update SDK's context holder under the name this module uses. */
public final class AppContext {
    public static com.huawei.updatesdk.base.app.context.AppContext getInstance() {
        return com.huawei.updatesdk.base.app.context.AppContext.getInstance();
    }
}
