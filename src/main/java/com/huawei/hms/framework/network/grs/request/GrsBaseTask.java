/*
 * Stores the URL, priority, callback, context, app name, base info and optional request values of
 * one request, and turns them into a Callable on demand. The getters expose every stored field
 * except the base info, which only reaches the created task. onResponse and onNoResponse are empty
 * hooks.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.params.GrsRequestParams;

import java.util.concurrent.Callable;

/**
 * One request to one GRS URL: a GET without stored request values, else a POST of the stored body. Also the
 * callback of an asynchronous query, whose result it ignores unless a subclass overrides it.
 */
public class GrsBaseTask {
    private final String url;
    private final int priority;
    private final GrsCallback callback;
    private final Context context;
    private final String appName;
    private final GrsBaseInfo grsBaseInfo;
    private final GrsRequestParams requestParams;

    public GrsBaseTask(String url, int priority, GrsCallback callback, Context context, String appName,
                       GrsBaseInfo grsBaseInfo, GrsRequestParams requestParams) {
        this.url = url;
        this.priority = priority;
        this.callback = callback;
        this.context = context;
        this.appName = appName;
        this.grsBaseInfo = grsBaseInfo;
        this.requestParams = requestParams;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public GrsCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    public GrsRequestParams getRequestParams() {
        return requestParams;
    }

    public Callable<GrsResponse> getCallable() {
        // The choice rests only on requestParams being null; each call builds a new task from the
        // same fields, so calling twice gives two separate requests.
        if (requestParams == null) {
            return new GetRequestTask(url, priority, callback, context, appName, grsBaseInfo);
        }
        // Non-null request values always yield a POST task that carries the same values object.
        return new PostRequestTask(url, priority, callback, context, appName, grsBaseInfo, requestParams);
    }

    public void onResponse(GrsResponse response) {
    }

    public void onNoResponse() {
    }
}
