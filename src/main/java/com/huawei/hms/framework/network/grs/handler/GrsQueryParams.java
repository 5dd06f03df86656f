package com.huawei.hms.framework.network.grs.handler;

import android.content.Context;

import com.huawei.hms.framework.network.grs.params.GrsRequestParams;

/**
 * The stored values handed to a GRS query.
 */
public class GrsQueryParams extends GrsRequestParams {
    public GrsQueryParams(Context context, String fileName) {
        super(context, fileName);
    }
}
