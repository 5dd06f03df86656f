package com.huawei.hms.framework.network.grs.config;

import android.content.Context;

import com.huawei.hms.framework.network.grs.handler.GrsQueryParams;

/**
 * The stored options of a GRS client.
 */
public class GrsOptions extends GrsQueryParams {
    public GrsOptions(Context context, String fileName) {
        super(context, fileName);
    }
}
