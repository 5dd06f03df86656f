/*
 * Downloads an HTTPS URL into an output stream, optionally asking for a byte range. download calls
 * openConnection, which keeps the connection only if it is an HttpsURLConnection, installs a
 * socket factory from CertSslSocketFactory and sets timeouts. download then sends the request,
 * adding a range header when begin is positive, and copies the body only when the status fits the
 * kind of request. The volatile state is shared: openConnection marks it started, cancel marks it
 * canceled, copyStream polls it after each chunk to abort, and close resets it and disconnects.
 * The caller receives the HTTP status, or -1 when no HTTPS connection was made.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.CertSslSocketFactory;

public class HttpRangeDownloader implements DownloadConnection {
    /**
     * Not started
     */
    private static final int STATUS_NEW = -1;

    /**
     * Started
     */
    private static final int STATUS_STARTED = 0;

    /**
     * Canceled
     */
    private static final int STATUS_CANCELED = 1;

    /**
     * Set by openConnection and null after a non-HTTPS URL.
     */
    public HttpsURLConnection connection;

    /**
     * Volatile so that a cancel from another thread is seen by the copy loop.
     */
    public volatile int state = STATUS_NEW;

    @Override
    public int download(String path, OutputStream out, int begin, int end, Context context) throws IOException,
        DownloadCancelledException {
        int responseCode;
        InputStream input = null;

        try {
            openConnection(path, context);

            if (connection == null) {
                HMSLog.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                return -1;
            }

            connection.setRequestMethod(StringDecoder.decode("").intern());
            // A begin of 0 or less downloads the whole body; begin 100 and end 199 ask for that
            // span only.
            if (begin > 0) {
                connection.addRequestProperty(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + begin
                        + StringDecoder.decode("").intern() + end);
            }

            responseCode = connection.getResponseCode();
            // A server that ignores the range and answers 200 for begin 100 gets nothing written,
            // and the caller still sees 200.
            if ((responseCode == HttpURLConnection.HTTP_PARTIAL && begin > 0) || (begin <= 0 && responseCode == HttpURLConnection.HTTP_OK)) {
                input = connection.getInputStream();
                copyStream(new BufferedInputStream(input, 1024 * 4), out);
                out.flush();
            }
        } finally {
            IOUtils.closeQuietly(input);
        }

        return responseCode;
    }

    /**
     * Open connection
     *
     * @param filePath filepath
     * @param context context
     * @throws IOException ioexception
     */
    public final void openConnection(String filePath, Context context) throws IOException {
        // Reopening while started is only logged, and setup goes on.
        if (state == STATUS_STARTED) {
            HMSLog.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }

        URL url = new URL(filePath);
        URLConnection urlConnection = url.openConnection();

        if (urlConnection == null) {
            HMSLog.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return;
        }

        // Clearing the field makes download return -1 for plain HTTP URLs.
        if (!(urlConnection instanceof HttpsURLConnection)) {
            HMSLog.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            connection = null;
            return;
        }

        connection = (HttpsURLConnection)urlConnection;
        try {
            CertSslSocketFactory sslFactory;
            sslFactory = CertSslSocketFactory.create(context);
            if (sslFactory != null) {
                connection.setSSLSocketFactory(sslFactory);
            }

            connection.setSSLSocketFactory(sslFactory);
        } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException
            | KeyStoreException | IllegalArgumentException | IllegalAccessException ex) {
            // All setup failures become one IOException, so callers handle a single type.
            HMSLog.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + ex.getMessage());
            throw new IOException(StringDecoder.decode("").intern());
        }

        // Both timeouts are 30 seconds, in milliseconds.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);

        // Reached only after full setup, so a failed setup leaves the earlier state.
        state = STATUS_STARTED;
    }

    @Override
    public void cancel() {
        // Only sets the flag; copyStream acts on it after its next read, not during a blocked
        // read.
        state = STATUS_CANCELED;
    }

    @Override
    public void close() {
        // Clears any cancel flag so that the object can be reused for a later download.
        state = STATUS_NEW;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public final void copyStream(InputStream input, OutputStream output) throws IOException,
        DownloadCancelledException {
        byte[] bCache = new byte[1024 * 4];
        int len;
        // The flag is checked after each write, so the chunk just read is still written before the
        // abort; an empty body never checks it.
        while ((len = input.read(bCache)) != (-1)) {
            output.write(bCache, 0, len);
            if (state == STATUS_CANCELED) {
                throw new DownloadCancelledException(StringDecoder.decode("").intern());
            }
        }
    }
}
