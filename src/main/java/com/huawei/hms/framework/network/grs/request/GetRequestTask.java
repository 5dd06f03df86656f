/*
 * Sends one HTTPS request for a GRS task and turns the outcome into a GrsResponse. call() opens a
 * connection through HttpsConnector with the task's URL, context and app name, and reads the body
 * only on HTTP 200. It keeps the header fields and timings, and turns an IOException into an error
 * response instead of throwing it. The finished response is stamped with the task's URL, priority
 * and wall-clock start and end times, passed to the callback if one is set, and returned.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.connect.HttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * Task that sends a request without a body and returns the server response.
 */
public class GetRequestTask extends GrsBaseTask implements Callable<GrsResponse> {

    private static final String TAG = "";

    /**
     * Passes null request params to the base task because this request carries no body.
     */
    public GetRequestTask(String serviceUrl, int routePolicy, GrsCallback callback, Context context,
                          String appName, GrsBaseInfo grsBaseInfo) {
        super(serviceUrl, routePolicy, callback, context, appName, grsBaseInfo, null);
    }

    /**
     * 发起异步http请求
     */
    @Override
    public GrsResponse call() {

        Logger.i(TAG, H7eed4a13._se_v1("").intern());
        HttpsURLConnection httpURLConnection = null;
        byte[] responseDate;
        GrsResponse response = null;
        // Elapsed duration uses the monotonic clock, so wall-clock changes don't skew it;
        // currentTimeMillis is taken separately only for the start and end timestamps.
        long requestTimeStart = SystemClock.elapsedRealtime();
        long startTime = 0;
        long endTime;

        try {
            startTime = System.currentTimeMillis();
            httpURLConnection = HttpsConnector.openConnection(getUrl(), getContext(), getAppName());
            // On this path call returns null and the callback is not invoked, so callers of call()
            // must handle a null result.
            if (null == httpURLConnection) {
                Logger.w(TAG, H7eed4a13._se_v1("").intern());
                return null;
            }
            String method = H7eed4a13._se_v1("").intern();
            httpURLConnection.setRequestMethod(method);
            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();
            InputStream inputStream = null;
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                try {
                    inputStream = httpURLConnection.getInputStream();
                    responseDate = IoUtils.toByteArray(inputStream);
                } finally {
                    // Runs even if toByteArray throws; that IOException then reaches the catch
                    // below and becomes an error response.
                    IoUtils.closeSecure(inputStream);
                }
            } else {
                responseDate = null;
            }
            // Headers are read before disconnect because they come from the live connection.
            final Map<String, List<String>> map = httpURLConnection.getHeaderFields();
            httpURLConnection.disconnect();
            long requestTimeEnd = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            responseDate = (null == responseDate) ? new byte[0] : responseDate;
            response = new GrsResponse(responseCode, map, responseDate, requestTimeEnd - requestTimeStart);
        } catch (IOException e) {
            long requestTimeEnd = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, H7eed4a13._se_v1("").intern(), e);
            response = new GrsResponse(e, requestTimeEnd - requestTimeStart);
        }
        // Both the success and the error paths reach here, so every non-null result carries URL,
        // priority and both timestamps.
        response.setUrl(getUrl());
        response.setPriority(getPriority());
        response.setStartTime(startTime);
        response.setEndTime(endTime);
        if (getCallback() != null) {
            getCallback().onResponse(response);
        }
        return response;
    }
}
