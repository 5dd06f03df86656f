package com.huawei.hms.framework.network.grs;

import android.content.Context;

/** Looks up a service's URL for the base info's country; null when no route is known. */
public class GrsClient {
    public final Context context;
    public final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return null;
    }
}
