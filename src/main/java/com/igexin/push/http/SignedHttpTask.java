/*
 * Sends an HttpRequest with signature headers; when request.retryable holds and
 * InstalledAppChecker.isClassAvailable returns true, it also encrypts the request body and checks
 * and decrypts the response. run rejects payloads above ConfigFlags.maxUploadSizeKb kilobytes and
 * compresses a non-empty payload once. It then tries GET (null payload) or POST up to three times.
 * Each attempt sets the shared connection field, adds headers through addSignatureHeaders and
 * passes a 200 body to verifyResponse. The first attempt with no error and non-null data goes to
 * request.onResult; otherwise the third failure calls request.onError.
 */
package com.igexin.push.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.util.StreamUtils;
import com.igexin.log.BaseWorker;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.device.CryptoHelper;
import com.igexin.push.device.InstalledAppChecker;
import com.igexin.scheduler.ScheduledTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SignedHttpTask extends ScheduledTask {

    private static final int MAX_RETRIES = 3;
    public static final int TYPE = -2147483638;
    private static final String EMPTY = "";
    private static final int TIMEOUT_MS = 20000;
    /**
     * Connection of the attempt in progress, shared with cancel and disconnectQuietly; each
     * execute or open method overwrites it.
     */
    private HttpURLConnection connection;
    public HttpRequest request;

    public SignedHttpTask(HttpRequest httpRequest) {
        super(0);
        request = httpRequest;
    }

    /**
     * GET with signature headers computed over an empty body; a 200 body goes through
     * verifyResponse, and anything else, including an exception, gives Response2(false, null),
     * which run rejects because data is null.
     */
    private Response2 executeGet(String targetUrl) {
        try {
            connection = (HttpURLConnection) new URL(targetUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setDoInput(true);
            // Headers must be added before readResponse, because getResponseCode sends the request
            // and request properties cannot be set after that.
            addSignatureHeaders(connection, null);
            byte[] responseData = readResponse(connection);
            if (responseData != null) {
                Response2 verifiedResponse = verifyResponse(connection, responseData);
                disconnectQuietly();
                return verifiedResponse;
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
            // The signature digest covers the payload as run passed it, already compressed, not
            // the encrypted bytes written below.
            addSignatureHeaders(connection, sourcePayload);
            // encodeBody reads a header that addSignatureHeaders has just set, so this order is
            // required; when encryption is off the payload is sent unchanged.
            byte[] payloadData = shouldEncrypt() ? encodeBody(sourcePayload, connection) : sourcePayload;
            // A null body here means encodeBody found no key header or threw; the attempt returns
            // error true without connecting, and run counts it as a failure.
            if (payloadData != null) {
                connection.connect();
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.write(payloadData, 0, payloadData.length);
                dataOutputStream.flush();
                byte[] responseData = readResponse(connection);
                if (responseData != null) {
                    Response2 verifiedResponse = verifyResponse(connection, responseData);
                    StreamUtils.closeQuietly(dataOutputStream);
                    disconnectQuietly();
                    return verifiedResponse;
                }
            } else {
                StreamUtils.closeQuietly(dataOutputStream);
                disconnectQuietly();
                return new Response2(true, null);
            }
        } catch (Throwable e) {
        }
        StreamUtils.closeQuietly(dataOutputStream);
        disconnectQuietly();
        return new Response2(false, null);
    }

    /**
     * Adds five request properties: one fixed name and value, key info from CryptoHelper, a signed
     * token, the current time in milliseconds, and a digest of that time string with the body. A
     * null connection makes this a no-op.
     */
    private static void addSignatureHeaders(HttpURLConnection httpURLConnection, byte[] body) {
        if (httpURLConnection != null) {
            if (body == null) {
                // A null body is digested as an empty array, so GET requests still carry a digest
                // header.
                body = new byte[0];
            }
            httpURLConnection.addRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            String keyInfo = new String(CryptoHelper.getKeyInfo());
            httpURLConnection.addRequestProperty(StringDecoder._se_v1("").intern(), keyInfo);
            keyInfo = CryptoHelper.getSignedToken();
            httpURLConnection.addRequestProperty(StringDecoder._se_v1("").intern(), keyInfo);
            // The same timestamp string is sent as a header and used as input to the digest, so
            // the digest is tied to that header value.
            keyInfo = String.valueOf(System.currentTimeMillis());
            String digestAndEncode = CryptoHelper.digestAndEncode(keyInfo, body);
            httpURLConnection.addRequestProperty(StringDecoder._se_v1("").intern(), keyInfo);
            httpURLConnection.addRequestProperty(StringDecoder._se_v1("").intern(), digestAndEncode);
        }
    }

    private void onResult(byte[] data) {
        try {
            request.onResult(data);
        } catch (Exception e) {
        }
    }

    /**
     * getInputStream is called before the status check; for statuses of 400 and above
     * HttpURLConnection throws there, and the catch returns null, the same result as any non-200
     * status.
     */
    private static byte[] readResponse(HttpURLConnection urlConnection) {
        InputStream inputStream = null;
        try {
            inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream bArrayOutput = new ByteArrayOutputStream();
            if (urlConnection.getResponseCode() == 200) {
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
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }

    // encrypts the body with key material derived from a request header; null if that header is missing
    private static byte[] encodeBody(byte[] body, HttpURLConnection httpURLConnection) {
        String header = StringDecoder._se_v1("").intern();
        try {
            if (httpURLConnection.getRequestProperties().containsKey(header)) {
                String requestProperty = httpURLConnection.getRequestProperty(header);
                if (requestProperty != null) {
                    // Key material is digest2 of the header value; verifyResponse derives its key
                    // from a response header the same way.
                    return CryptoHelper.encryptWithKeyMaterial(body, CryptoHelper.digest2(requestProperty.getBytes()));
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and yields null, which executePost turns into an error
            // response without sending.
            BaseWorker.log(StringDecoder._se_v1("").intern() + e.toString());
        }
        return null;
    }

    // decrypts the body and checks it against the signature header when encryption is in use
    private Response2 verifyResponse(HttpURLConnection urlConnection, byte[] responseData) {
        Response2 rsp = null;
        try {
            // Same test as shouldEncrypt; when it is false the raw body is accepted as is, with no
            // header checks.
            if (request.retryable && InstalledAppChecker.isClassAvailable()) {
                String securityHeader = urlConnection.getHeaderField(StringDecoder._se_v1("").intern());
                // Response headers are checked in order: a marker header must equal a fixed value,
                // then a key header and a signature header must both be present; the first failing
                // check logs and returns error true.
                if (securityHeader == null || !securityHeader.equals(StringDecoder._se_v1("").intern())) {
                    BaseWorker.log(StringDecoder._se_v1("").intern() + String.valueOf(securityHeader));
                    rsp = new Response2(true, null);
                } else {
                    String keySection = urlConnection.getHeaderField(StringDecoder._se_v1("").intern());
                    if (keySection == null) {
                        BaseWorker.log(StringDecoder._se_v1("").intern());
                        rsp = new Response2(true, null);
                    } else {
                        String sigSection = urlConnection.getHeaderField(StringDecoder._se_v1("").intern());
                        if (sigSection == null) {
                            BaseWorker.log(StringDecoder._se_v1("").intern());
                            rsp = new Response2(true, null);
                        } else {
                            // Decrypts with digest2 of the key header, recomputes digestAndEncode
                            // over the decrypted bytes keyed by that same header, and requires an
                            // exact string match with the signature header.
                            byte[] decryptedData = CryptoHelper.transformWithKeyMaterial(responseData, CryptoHelper.digest2(keySection.getBytes()));
                            String digestedSig = CryptoHelper.digestAndEncode(keySection, decryptedData);
                            if (digestedSig == null || !digestedSig.equals(sigSection)) {
                                BaseWorker.log(StringDecoder._se_v1("").intern());
                                rsp = new Response2(true, null);
                            } else {
                                rsp = new Response2(false, decryptedData);
                            }
                        }
                    }
                }
                return rsp;
            }
            rsp = new Response2(false, responseData);
            return rsp;
        } catch (Throwable e) {
            BaseWorker.log(StringDecoder._se_v1("").intern() + e.toString());
        }
        // Reached only after an exception was thrown and logged; reports error true with no data.
        return new Response2(true, null);
    }

    private HttpURLConnection openGetConnection(String targetUrl) throws IOException {
        connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setDoInput(true);
        addSignatureHeaders(connection, null);
        return connection;
    }

    private HttpURLConnection openPostConnection(String targetUrl, byte[] sourcePayload) throws IOException {
        connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(StringDecoder._se_v1("").intern());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        addSignatureHeaders(connection, sourcePayload);
        return connection;
    }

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

    /**
     * Both body encryption and response verification depend on this pair of conditions;
     * verifyResponse repeats the test inline, so the two must change together.
     */
    private boolean shouldEncrypt() {
        return request.retryable && InstalledAppChecker.isClassAvailable();
    }

    @Override
    public final void run() {
        super.run();
        Process.setThreadPriority(10);
        if (request != null && request.url != null) {
            // The limit applies to the uncompressed length: with maxUploadSizeKb 512 the payload
            // may be at most 524288 bytes. A larger payload falls through to the log below with no
            // request sent and no onError.
            if (request.payload == null || request.payload.length <= ConfigFlags.maxUploadSizeKb * 1024) {

                // if there is some data, compress it
                if (request.payload != null && request.payload.length > 0) {
                    // Compression replaces request.payload once before the loop, so every retry
                    // sends the same compressed bytes; an empty array is left unchanged and still
                    // goes out as POST.
                    request.payload = StreamUtils.compress(request.payload);
                }

                int retries = 0;
                while (retries < MAX_RETRIES) {

                    SignedHttpTask.Response2 response;
                    if (request.payload == null) {
                        response = executeGet(request.url);
                    } else {
                        response = executePost(request.url, request.payload);
                    }
                    // Success requires both error false and non-null data, so a failed
                    // verification counts as a failed attempt and is retried.
                    if (!response.error && response.data != null) {
                        onResult(response.data);
                        break;
                    } else {
                        // the last attempt failed, report the error
                        if (retries == 2) {
                            request.onError(new Exception(StringDecoder._se_v1("").intern()));
                        }
                    }
                    retries++;
                }
                // Returning here skips the disconnect and log below, which are reached only for a
                // missing request or URL, or an oversized payload.
                return;
            }
        }
        disconnectQuietly();
        BaseWorker.logFormatted(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void cancel() {
        disconnectQuietly();
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Outcome of one attempt: error is set when a setup step or response check failed, and data
     * holds either the raw body or the decrypted one.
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
