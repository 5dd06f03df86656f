/*
 * Sends one HTTPS request whose body is a string taken from the task's request params, and turns
 * the outcome into a GrsResponse. call() opens a connection through HttpsConnector, sets a header
 * and the method, writes the body, and reads the response body only on HTTP 200. It keeps the
 * header fields and timings, and turns an IOException into an error response. The result is
 * stamped with the task's URL, priority and start and end times, passed to the callback if one is
 * set, and returned.
 */
package com.huawei.hms.framework.network.grs.request;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.connect.HttpsConnector;
import com.huawei.hms.framework.network.grs.params.GrsRequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * Task that sends a request with a body built from the request params and returns the server response.
 */
public class PostRequestTask extends GrsBaseTask implements Callable<GrsResponse> {
    private static final String TAG = "";

    /**
     * Keeps grsRequestParams in the base task; call() reads the body content from them.
     */
    public PostRequestTask(String serviceUrl, int routePolicy, GrsCallback callback, Context context,
                           String appName, GrsBaseInfo grsBaseInfo, GrsRequestParams grsRequestParams) {
        super(serviceUrl, routePolicy, callback, context, appName, grsBaseInfo, grsRequestParams);
    }

    /**
     * 发起异步http请求
     */
    @Override
    public GrsResponse call() {

        Logger.i(TAG, H7eed4a13._se_v1("").intern());
        HttpsURLConnection httpURLConnection = null;
        GrsResponse response = null;
        byte[] body;
        long startTime = 0;
        long endTime;
        // The monotonic start is taken before the try, so the measured duration covers opening the
        // connection and any failure time.
        long requestTimeStart = SystemClock.elapsedRealtime();

        try {
            startTime = System.currentTimeMillis();
            httpURLConnection = HttpsConnector.openConnection(getUrl(), getContext(), getAppName());
            // On this path call returns null and the callback is not invoked.
            if (null == httpURLConnection) {
                Logger.w(TAG, H7eed4a13._se_v1("").intern());
                return null;
            }
            // Request properties must be set before connect(); HttpURLConnection rejects them
            // afterward with an IllegalStateException.
            String headerName = H7eed4a13._se_v1("").intern();
            String headerValue = H7eed4a13._se_v1("").intern();
            httpURLConnection.setRequestProperty(headerName, headerValue);
            String method = H7eed4a13._se_v1("").intern();
            httpURLConnection.setRequestMethod(method);
            // setDoOutput(true) is required before getOutputStream can be used to send a body.
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();

            OutputStream outputStream = httpURLConnection.getOutputStream();
            // If the params lack this key, the empty default yields a zero-length body.
            String content = getRequestParams().getString(H7eed4a13._se_v1("").intern(), "");
            // The charset name comes from a decoded string; an unsupported name throws
            // UnsupportedEncodingException, an IOException, which the catch below turns into an
            // error response.
            outputStream.write(content.getBytes(H7eed4a13._se_v1("").intern()));
            outputStream.close();

            // The response code is read only after the body is written and its stream closed.
            int responseCode = httpURLConnection.getResponseCode();
            InputStream inputStream = null;
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                try {
                    inputStream = httpURLConnection.getInputStream();
                    body = IoUtils.toByteArray(inputStream);
                } finally {
                    // Closes the input stream even if toByteArray throws.
                    IoUtils.closeSecure(inputStream);
                }
            } else {
                body = null;
            }
            // Headers are captured before disconnect, while the connection still holds them.
            final Map<String, List<String>> map = httpURLConnection.getHeaderFields();
            httpURLConnection.disconnect();
            long requestTimeEnd = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            body = (null == body) ? new byte[0] : body;
            response = new GrsResponse(responseCode, map, body, requestTimeEnd - requestTimeStart);
        } catch (IOException e) {
            long requestTimeEnd = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, H7eed4a13._se_v1("").intern(), e);
            response = new GrsResponse(e, requestTimeEnd - requestTimeStart);
        }
        response.setUrl(getUrl());
        response.setPriority(getPriority());
        response.setStartTime(startTime);
        response.setEndTime(endTime);
        // The callback gets the same object that is returned, so both see the same stamped fields.
        if (getCallback() != null) {
            getCallback().onResponse(response);
        }
        return response;
    }
}
