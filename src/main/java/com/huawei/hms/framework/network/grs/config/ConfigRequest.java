/*
 * Keeps two preference stores and one request executor, and links the executor back to this object
 * so its queries can reach the stores. A good answer comes in through handleResponse, which writes
 * its expire time and body into the result store; the request store is only handed out by its
 * getter.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.report.GrsRequestParams;
import com.huawei.hms.framework.network.grs.request.GrsRequestExecutor;
import com.huawei.hms.framework.network.grs.request.GrsResponse;

/**
 * Holds the stored GRS results and request body and the executor of the server queries; stores each good
 * server answer.
 */
public class ConfigRequest {
    private final GrsOptions resultPrefs;
    private final GrsOptions requestPrefs;
    private final GrsRequestExecutor executor = new GrsRequestExecutor();

    public ConfigRequest(Context context) {
        resultPrefs = new GrsOptions(context, StringDecoder._se_v1("").intern());
        requestPrefs = new GrsOptions(context, StringDecoder._se_v1("").intern());
        // Done last in the constructor, so both stores exist before the executor can reach them
        // through this object.
        executor.setConfigRequest(this);
    }

    public GrsOptions getResultPrefs() {
        return resultPrefs;
    }

    public GrsOptions getRequestPrefs() {
        return requestPrefs;
    }

    public GrsRequestExecutor getExecutor() {
        return executor;
    }

    public void handleResponse(GrsBaseInfo grsBaseInfo, GrsResponse response, Context context,
                               GrsRequestParams grsRequestParams) {
        // Both writes go through apply, so a read right after them already sees the values before
        // they reach disk.
        resultPrefs.putString(StringDecoder._se_v1("").intern(), response.getExpireTime());
        resultPrefs.putString(StringDecoder._se_v1("").intern(), response.getResponseBody());
    }
}
