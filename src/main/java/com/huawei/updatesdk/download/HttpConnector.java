/*
 * Singleton front for opening a download connection: openConnection passes the URL to d.a().a(url)
 * and returns its HttpsURLConnection, letting its I/O, access, key-store, algorithm and
 * certificate exceptions reach the caller unchanged.
 */
package com.huawei.updatesdk.download;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

/** The download connection opener d under its plain name. */
public final class HttpConnector {
    /**
     * Created eagerly, so getInstance returns this same object every time.
     */
    private static final HttpConnector INSTANCE = new HttpConnector();

    public static HttpConnector getInstance() {
        return INSTANCE;
    }

    public HttpsURLConnection openConnection(String url) throws IOException, IllegalAccessException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        return d.a().a(url);
    }
}
