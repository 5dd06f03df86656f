/*
 * Forwards the URL and context unchanged to HttpTransport.openSslConnection and returns its
 * connection; every checked exception in the signature comes from that one call and reaches the
 * caller.
 */
package com.huawei.updatesdk.a.a.b;

import android.content.Context;

import com.huawei.updatesdk.net.HttpTransport;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

/** HttpTransport's SSL connection under the download code's name. */
public final class b {
    public static HttpsURLConnection a(String url, Context context) throws IOException, IllegalAccessException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        return HttpTransport.openSslConnection(url, context);
    }
}
