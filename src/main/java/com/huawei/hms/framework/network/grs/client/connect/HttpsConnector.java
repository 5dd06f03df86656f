/*
 * Opens an HTTPS connection for a URL and prepares it for use. It installs the socket factory and
 * hostname verifier built by SslUtils, sets both timeouts and attaches a user-agent header built
 * by SystemInfoUtils from the context and the caller's agent text. Callers get null instead of an
 * exception when the URL is empty or the opened connection is not HTTPS, so they must check the
 * result.
 */
package com.huawei.hms.framework.network.grs.client.connect;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.client.SystemInfoUtils;
import com.huawei.hms.framework.network.grs.client.ssl.SslUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * 支持SSL连接方式
 */
public class HttpsConnector {
    public static HttpsURLConnection openConnection(String url, Context context, String agentInfo) throws IOException {
        // An empty or null URL returns null before any URL object is built.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URLConnection connection = new URL(url).openConnection();
        String tag = StringDecoder._se_v1("").intern();
        // A plain http URL yields a connection that is not HTTPS; this is logged and null is
        // returned, so no TLS settings are ever applied to a non-HTTPS connection.
        if (!(connection instanceof HttpsURLConnection)) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
        try {
            httpsURLConnection.setSSLSocketFactory(SslUtils.createSslSocketFactory(context));
            httpsURLConnection.setHostnameVerifier(SslUtils.createHostnameVerifier());
        } catch (IllegalArgumentException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
        }
        // Both values are in milliseconds, so connecting and each read wait at most 10 seconds.
        httpsURLConnection.setConnectTimeout(10000);
        httpsURLConnection.setReadTimeout(10000);
        String userAgent = SystemInfoUtils.getUserAgent(context, StringDecoder._se_v1("").intern(), agentInfo);
        Logger.d(tag, StringDecoder._se_v1("").intern() + userAgent);
        // The header value set here is the same user-agent string logged just above.
        httpsURLConnection.setRequestProperty(StringDecoder._se_v1("").intern(), userAgent);
        return httpsURLConnection;
    }
}
