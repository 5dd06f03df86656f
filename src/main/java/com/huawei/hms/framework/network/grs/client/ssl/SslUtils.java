/*
 * Builds the TLS objects that HttpsConnector installs on each connection: a HostnameVerifierImpl,
 * and a CertSslSocketFactory whose CompositeTrustManager is built from a stream opened on an asset
 * bundled with the app.
 */
package com.huawei.hms.framework.network.grs.client.ssl;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.CertSslSocketFactory;
import unnamed.CompositeTrustManager;
import unnamed.HostnameVerifierImpl;

/**
 * create ssl socketfactory
 */
public class SslUtils {
    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifierImpl();
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        AssetManager assets = context.getAssets();
        String assetName = StringDecoder._se_v1("").intern();
        try {
            // The asset stream goes straight into CompositeTrustManager together with an empty
            // second argument.
            InputStream stream = assets.open(assetName);
            CompositeTrustManager trustManager = new CompositeTrustManager(stream, "");
            return new CertSslSocketFactory(trustManager);
        } catch (IOException e) {
            throw new AssertionError(e);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
