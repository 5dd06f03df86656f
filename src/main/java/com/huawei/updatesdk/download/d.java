/*
 * Provides one shared instance, a directory path built under a base path, and HTTPS connections
 * with fixed timeouts and request settings. The path and connection methods both depend on the
 * object returned by com.huawei.updatesdk.a.b.a.a.c().
 */
package com.huawei.updatesdk.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class d {
    /**
     * Volatile, and written only under the class lock in a(), so at most one instance is ever
     * created.
     */
    private static volatile d singleton;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static synchronized d a() {
        d instance;
        synchronized (d.class) {
            if (singleton == null) {
                singleton = new d();
            }
            instance = singleton;
        }
        return instance;
    }

    // Builds a sub-directory path under the base path and creates it if missing; empty string on failure.
    public static String b() {
        String basePath = com.huawei.updatesdk.a.b.a.a.c().b();
        // Without a base path no directory can be made, so the empty string is returned as the
        // failure signal.
        if (TextUtils.isEmpty(basePath)) {
            return "";
        }
        String dirPath = basePath + H7eed4a13._se_v1("").intern();
        File file = new File(dirPath);
        // exists() is checked first, so a directory that is already there counts as success. If
        // mkdirs() returns false, the result is the empty string.
        return (file.exists() || file.mkdirs()) ? dirPath : "";
    }

    public HttpsURLConnection a(String url) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The helper builds the connection; this method only adjusts its settings before returning
        // it.
        HttpsURLConnection connection = com.huawei.updatesdk.a.a.b.b.a(url, com.huawei.updatesdk.a.b.a.a.c().a());
        // Allows 7 seconds to connect and 10 seconds per read, so a stalled server raises
        // SocketTimeoutException instead of blocking forever.
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(10000);
        // Turns caching off so each request goes to the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestProperty(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
