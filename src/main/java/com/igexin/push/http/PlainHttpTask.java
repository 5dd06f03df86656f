/*
 * Runs one HTTP request from an HttpRequest as a scheduled task. run picks GET when the request
 * has no payload and POST otherwise, and tries up to three times. Each attempt opens a connection
 * into the shared connection field and reads the body only on status 200. A POST body first passes
 * through PayloadCodec.encode. disconnectQuietly clears the connection field after every attempt
 * and on cancel. The first non-null body goes to request.onResult and ends the loop; if the third
 * attempt also yields no body, request.onError is called once.
 */
package com.igexin.push.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.PayloadCodec;
import com.igexin.base.core.util.StreamUtils;
import com.igexin.log.BaseWorker;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.push.device.InstalledAppChecker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlainHttpTask extends ScheduledTask {

    private static final int MAX_RETRIES = 3;
    /**
     * Returned by getType; SignedHttpTask declares the same value.
     */
    public static final int TYPE = -2147483638;
    private static final String EMPTY = "";
    private static final int TIMEOUT_MS = 20000;
    /**
     * Holds the connection of the attempt in progress so cancel and disconnectQuietly can close it
     * from outside the request methods; each execute or open method overwrites it.
     */
    private HttpURLConnection connection;
    public HttpRequest request;

    private PlainHttpTask(HttpRequest httpRequest) {
        super(0);
        request = httpRequest;
    }

    /**
     * Returns the body wrapped in a Response2 only when the server answers 200; any other status
     * or any exception yields Response2(false, null), which run counts as a failed attempt because
     * data is null.
     */
    private Response2 executeGet(String targetUrl) {
        try {
            connection = (HttpURLConnection) new URL(targetUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setDoInput(true);
            // getResponseCode inside readResponse sends the request, so this is where the network
            // call actually happens for GET.
            byte[] responseData = readResponse(connection);
            if (responseData != null) {
                Response2 wrappedResponse = wrapResponse(responseData);
                // Disconnecting before returning clears the shared field for the next attempt or a
                // later cancel.
                disconnectQuietly();
                return wrappedResponse;
            }
        } catch (Throwable e) {
        }
        disconnectQuietly();
        return new Response2(false, null);
    }

    private Response2 executePost(String targetUrl, byte[] sourcePayload) {
        DataOutputStream dataOutputStream = null;
        try {
            connection = (HttpURLConnection) new URL(targetUrl).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A null payload returns error true with no data; run only calls executePost with a
            // non-null payload, since null payloads go through executeGet.
            if (sourcePayload == null) {
                StreamUtils.closeQuietly(dataOutputStream);
                disconnectQuietly();
                return new Response2(true, null);
            }
            // Encoding happens before connect, so an encoder exception is caught below and the
            // attempt ends without sending anything.
            byte[] payloadData = PayloadCodec.encode(sourcePayload);
            connection.connect();
            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(payloadData, 0, payloadData.length);
            dataOutputStream.flush();
            byte[] responseData = readResponse(connection);
            if (responseData != null) {
                Response2 wrappedResponse = wrapResponse(responseData);
                StreamUtils.closeQuietly(dataOutputStream);
                disconnectQuietly();
                return wrappedResponse;
            }
        } catch (Throwable e) {
        }
        StreamUtils.closeQuietly(dataOutputStream);
        disconnectQuietly();
        return new Response2(false, null);
    }

    /**
     * Exceptions from the request's callback are swallowed, so they neither abort the task nor
     * cause a retry; run breaks right after this call either way.
     */
    private void onResult(byte[] data) {
        try {
            request.onResult(data);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the whole body into memory in 1024-byte chunks; returns null for any status other than
     * 200 or on any exception, and the finally block closes whichever stream was opened.
     */
    private static byte[] readResponse(HttpURLConnection urlConnection) {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream bArrayOutput = new ByteArrayOutputStream();
            if (urlConnection.getResponseCode() == 200) {
                inputStream = urlConnection.getInputStream();
                byte[] buf = new byte[1024];
                while (true) {
                    int read = inputStream.read(buf);
                    if (read == -1) {
                        break;
                    }
                    bArrayOutput.write(buf, 0, read);
                }
                byte[] byte_array = bArrayOutput.toByteArray();
                return byte_array;
            }
            // the error stream is only opened so that it gets closed below
            inputStream = urlConnection.getErrorStream();
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return null;
    }

    /**
     * Wraps the body with error false; only the catch branch produces error true with no data.
     */
    private Response2 wrapResponse(byte[] data) {
        try {
            return new Response2(false, data);
        } catch (Throwable e) {
            BaseWorker.log(StringDecoder._se_v1("").intern() + e.toString());
            return new Response2(true, null);
        }
    }

    private HttpURLConnection openPostConnection(String targetUrl) throws IOException {
        connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private HttpURLConnection openGetConnection(String targetUrl) throws IOException {
        connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setDoInput(true);
        return connection;
    }

    /**
     * The field is cleared only after a successful disconnect; with a null field this does
     * nothing, so repeated calls, or a call after a failed open, have no effect.
     */
    private void disconnectQuietly() {
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            try {
                connection.disconnect();
                this.connection = null;
            } catch (Exception e) {
            }
        }
    }

    private boolean shouldEncrypt() {
        return request.retryable && InstalledAppChecker.isClassAvailable();
    }

    @Override
    public final void run() {
        super.run();
        // 10 is Android's background thread priority, keeping this network work below foreground
        // threads.
        Process.setThreadPriority(10);
        // With no request or URL, no network work is done; any leftover connection is closed and a
        // message is logged.
        if (request != null && request.url != null) {
            int retries = 0;
            while (retries < MAX_RETRIES) {
                PlainHttpTask.Response2 response;
                HttpRequest httpRequest = request;
                byte[] payload = httpRequest.payload;
                String url = httpRequest.url;
                // Only null selects GET; any non-null payload, even an empty array, is sent as
                // POST.
                if (payload == null) {
                    response = executeGet(url);
                } else {
                    response = executePost(url, payload);
                }
                if (response.data != null) {
                    onResult(response.data);
                    break;
                }
                // retries == 2 is the third and last pass (MAX_RETRIES is 3), so onError fires
                // only when all three attempts returned no data; fail, fail, succeed calls
                // onResult and never onError.
                if (retries == 2) {
                    request.onError(new Exception(StringDecoder._se_v1("").intern()));
                }
                retries++;
            }
        } else {
            disconnectQuietly();
            BaseWorker.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
        }
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    /**
     * Closes any connection currently held; the retry loop in run has no cancellation check and
     * keeps going.
     */
    @Override
    public final void cancel() {
        disconnectQuietly();
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Outcome of one attempt; run in this class decides only on data.
     */
    public final class Response2 {
        public byte[] data;
        public boolean error;

        public Response2(boolean error, byte[] data) {
            this.error = error;
            this.data = data;
        }
    }
}
