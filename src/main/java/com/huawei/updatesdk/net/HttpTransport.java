/*
 * Sends a gzip-compressed request body over HTTPS and collects the response. sendRequest opens the
 * connection through openSslConnection, which installs CertSslSocketFactory and a strict hostname
 * verifier. It then sets timeouts, method and headers, writes the compressed body and reads the
 * success or error stream through a pooled buffer into a Result holding status code and text. The
 * connection is kept in a field so disconnect can close it from outside, and sendRequest's finally
 * block disconnects it in every case.
 */
package com.huawei.updatesdk.net;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.common.logging.core.impl.Logger2;
import com.huawei.updatesdk.lookup.GrowableBytes;
import com.huawei.updatesdk.lookup.IoUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.CertSslSocketFactory;

/**
 * Https connection
 */
public class HttpTransport {
    /**
     * Set by sendRequest and read by disconnect; null until the first request.
     */
    private HttpURLConnection connection = null;

    // Gzip-compresses the request body
    private byte[] compress(byte[] data) {
        String message = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The input length doubles as the gzip stream's internal buffer size.
            dataOutputStream = new DataOutputStream(new GZIPOutputStream(byteArrayOutputStream, data.length));
            dataOutputStream.write(data, 0, data.length);
            dataOutputStream.flush();
        } catch (IOException e) {
            Logger2.log(tag, message, e);
        } finally {
            // Closing the DataOutputStream also closes the GZIPOutputStream, which writes the gzip
            // trailer; toByteArray comes after this so the returned bytes form a complete gzip
            // stream. On an IOException the error is only logged and whatever bytes reached the
            // buffer are returned.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    Logger2.log(tag, message, e);
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Holder for the HTTP status code and the decoded body; the static setters write into the
     * given instance and return the value written.
     */
    public static class Result {
        private String content;
        private int code;

        public static int setCode(Result result, int code) {
            result.code = code;
            return code;
        }

        public static String setContent(Result result, String content) {
            result.content = content;
            return content;
        }

        public int getCode() {
            return this.code;
        }

        public String getContent() {
            return this.content;
        }
    }

    /**
     * Casts directly to HttpsURLConnection, so a non-HTTPS URL throws ClassCastException here
     * instead of returning null as HttpsConnector does. STRICT_HOSTNAME_VERIFIER requires the
     * certificate name to match the host, with a wildcard covering only one label.
     */
    public static HttpsURLConnection openSslConnection(String url, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
        httpsURLConnection.setSSLSocketFactory(CertSslSocketFactory.getInstance(context));
        httpsURLConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return httpsURLConnection;
    }

    /**
     * Does nothing before the first request.
     */
    public void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    public Result sendRequest(String url, String body, String charsetName, String headerValue, Context context) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        DataOutputStream dataOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            Result result = new Result();
            // Stored in the field before configuration so disconnect can reach it while the
            // request is running.
            this.connection = openSslConnection(url, context);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            this.connection.setConnectTimeout(5000);
            this.connection.setReadTimeout(10000);
            // The method and the first three header pairs are fixed strings decoded at runtime;
            // only the fourth header value comes from the caller.
            this.connection.setRequestMethod(StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.connection.setRequestProperty(StringDecoder._se_v1("").intern(), headerValue);
            dataOutputStream = new DataOutputStream(this.connection.getOutputStream());
            // The body is encoded with the caller's charset and then compressed; an unknown
            // charset name throws UnsupportedEncodingException before any body bytes are sent.
            dataOutputStream.write(compress(body.getBytes(charsetName)));
            dataOutputStream.flush();
            int responseCode = this.connection.getResponseCode();
            Result.setCode(result, responseCode);
            // Only 200 reads the normal stream; every other code, including other 2xx codes, reads
            // the error stream.
            bufferedInputStream = responseCode == HttpURLConnection.HTTP_OK ? new BufferedInputStream(this.connection.getInputStream()) : new BufferedInputStream(this.connection.getErrorStream());
            GrowableBytes growableBytes = new GrowableBytes();
            byte[] buffer = BufferPool.getInstance().obtain();
            // Each read appends only the count actually read; for example, a 100000-byte body read
            // as 65536 and then 34464 bytes appends exactly those counts, and -1 ends the loop.
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read != -1) {
                    growableBytes.append(buffer, read);
                } else {
                    // The buffer goes back to the pool once the stream is exhausted, before the
                    // collected bytes are turned into text.
                    BufferPool.getInstance().recycle(buffer);
                    Result.setContent(result, growableBytes.getString());
                    return result;
                }
            }
        } finally {
            // Runs on success and on any exception, so each call ends with the connection
            // disconnected and both streams closed quietly.
            if (this.connection != null) {
                this.connection.disconnect();
            }
            IoUtils2.closeQuietly(dataOutputStream);
            IoUtils2.closeQuietly(bufferedInputStream);
        }
    }
}
