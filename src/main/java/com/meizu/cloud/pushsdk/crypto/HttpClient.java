/*
 * Sends a payload to one fixed URL after encrypting it, Base64-encoding it and gzip-compressing
 * it, and wraps the status code and body in an HttpResponse. The client is a lazily created
 * singleton whose constructor sets a system property and initializes SecureKeyStore once. request
 * first adds a credential header: the stored token, or failing that the encoded encrypted key.
 * doRequest then sends the body, reads the reply and saves any token the server returns into
 * SecureKeyStore, so later requests send that token instead of the key. Failures are logged and
 * come back as a null response rather than an exception.
 */
package com.meizu.cloud.pushsdk.crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H7eed4a13;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    /**
     * The tag is empty, so every debug and error line from this class is logged without a tag.
     */
    private static final String TAG = "";
    /**
     * Guards only the first creation of sInstance in getInstance.
     */
    private static final Object LOCK = new Object();
    private static HttpClient sInstance;

    /**
     * A failure to set the JVM-wide property is printed and does not stop SecureKeyStore.init,
     * which must run before any call to SecureKeyStore.getInstance below.
     */
    private HttpClient(Context context) {
        try {
            System.setProperty(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SecureKeyStore.init(context);
    }

    /**
     * Only the context passed on the first call reaches SecureKeyStore.init; later calls ignore
     * their argument and return the existing instance.
     */
    public static HttpClient getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new HttpClient(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The token has priority over the encrypted key. If neither is present, the map comes back
     * unchanged, or as a new empty map when null was passed, so the result is never null.
     */
    private Map<String, String> addCachedParams(Map<String, String> headers) {
        if (headers == null)
            headers = new HashMap<String, String>(2);

        byte[] token = SecureKeyStore.getInstance().getToken();
        if (token != null && token.length > 0) {
            // Bytes are decoded with the platform default charset.
            String tokenString = new String(token);
            DebugLogger.d(TAG, H7eed4a13._se_v1("").intern() + tokenString);
            headers.put(H7eed4a13._se_v1("").intern(), tokenString);
        } else {
            byte[] encryptedKey = SecureKeyStore.getInstance().getEncodedEncryptedKey();
            if (encryptedKey != null && encryptedKey.length > 0) {
                String encryptedKeyString = new String(SecureKeyStore.getInstance().getEncodedEncryptedKey());
                DebugLogger.d(TAG, H7eed4a13._se_v1("").intern() + encryptedKeyString);
                headers.put(H7eed4a13._se_v1("").intern(), encryptedKeyString);
            }
        }
        return headers;
    }

    /**
     * Closing the GZIPOutputStream writes the gzip trailer and closes the connection's output
     * stream. Any exception from close is dropped.
     */
    private void writeGzipBody(HttpURLConnection connection, byte[] payload) throws java.io.IOException {
        GZIPOutputStream stream = null;
        try {
            stream = new GZIPOutputStream(connection.getOutputStream());
            stream.write(payload);
            stream.flush();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {

                }
            }

        }
    }

    /**
     * A non-empty value is stored with saveToken, and addCachedParams then sends it on the next
     * request in place of the encrypted key. An empty or missing header leaves the stored token as
     * it is.
     */
    private void handleResponseHeader(URLConnection connection) {
        try {
            String headerValue = connection.getHeaderField(H7eed4a13._se_v1("").intern());
            DebugLogger.d(TAG, H7eed4a13._se_v1("").intern() + headerValue);
            if (!TextUtils.isEmpty(headerValue)) {
                SecureKeyStore.getInstance().saveToken(headerValue);
            }
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Copies one byte per read until end of stream and returns everything read. An empty stream
     * gives an empty array, never null.
     */
    private byte[] readStream(InputStream input) throws IOException {
        ByteArrayOutputStream dataOutputStream = new ByteArrayOutputStream();
        try {
            for (; ; ) {
                int data = input.read();
                if (data != -1) {
                    dataOutputStream.write(data);
                } else {
                    break;
                }
            }
        } finally {
            try {
                dataOutputStream.close();
            } catch (IOException e) {
            }
        }
        return dataOutputStream.toByteArray();
    }


    /**
     * Returns null when payload is null, when the URL is malformed, or when sending or reading
     * throws.
     */
    private HttpResponse doRequest(String method, Map<String, String> headers, String payload) throws Exception {

        if (payload != null) {
            byte[] encryptedContent = null;
            String encodedContent = null;

            // If encryption returns null, no body is written, but the request is still sent with
            // the headers only.
            encryptedContent = SecureKeyStore.getInstance().encrypt(payload.getBytes());
            if (encryptedContent != null) {
                encodedContent = new String(Base64.encode(encryptedContent, Base64.NO_WRAP));
            }

            URL url = null;
            try {
                url = new URL(H7eed4a13._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Both timeouts are 30000 ms, that is 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            // These fixed properties are set before the caller's headers, so a caller header with
            // the same name replaces one of them.
            connection.setRequestProperty(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
            connection.setRequestProperty(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
            connection.setRequestProperty(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
            connection.setRequestProperty(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());

            // The credential header added by addCachedParams reaches the connection here.
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            InputStream inputStream = null;

            try {
                if (encodedContent != null) {
                    writeGzipBody(connection, encodedContent.getBytes());
                }
                // getResponseCode sends the request and waits for the reply, so all request
                // properties and the body must already be in place.
                int code = connection.getResponseCode();
                DebugLogger.d(TAG, H7eed4a13._se_v1("").intern() + code);
                // The token header is handled before the body is read, so the token is saved even
                // if reading the body fails.
                handleResponseHeader(connection);
                logResponseHeader(connection);
                // For an error status, HttpURLConnection throws an IOException here, and the outer
                // catch turns it into a null result.
                inputStream = connection.getInputStream();
                byte[] dataBlock = null;
                try {
                    if (inputStream != null) {
                        dataBlock = readStream(inputStream);

                        if (dataBlock != null) {
                            DebugLogger.d(TAG, H7eed4a13._se_v1("").intern() + new String(dataBlock));
                            JSONObject jsonObject = null;
                            try {
                                // A body that is not valid JSON only prints a stack trace; the raw
                                // text is still returned below.
                                jsonObject = new JSONObject(new String(dataBlock));
                                // the value is read only to check the body; it is not used
                                jsonObject.getInt(H7eed4a13._se_v1("").intern());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The body is returned as raw text, whatever it contains, together with the
                    // status code.
                    if (dataBlock != null) {
                        return new HttpResponse(code, new String(dataBlock));
                    } else {
                        return new HttpResponse(code, null);
                    }
                } catch (Exception e) {
                    DebugLogger.e(TAG, H7eed4a13._se_v1("").intern() + e.getMessage());
                }
            } catch (Exception e) {
                DebugLogger.e(TAG, H7eed4a13._se_v1("").intern() + e.getMessage());
            } finally {
                // This runs on every path, including after the return above, so the stream is
                // closed and the connection released each time.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Only logs the value of one response header and stores nothing.
     */
    private void logResponseHeader(URLConnection connection) {
        try {
            String headerValue = connection.getHeaderField(H7eed4a13._se_v1("").intern());
            DebugLogger.d(TAG, H7eed4a13._se_v1("").intern() + headerValue);
        } catch (NullPointerException ex) {

        }
    }

    /**
     * A non-null caller map is changed in place by addCachedParams. Any exception from doRequest
     * is printed and turned into a null return.
     */
    public HttpResponse request(String method, Map<String, String> headers, String content) {
        HttpResponse response = null;
        headers = addCachedParams(headers);
        try {
            response = doRequest(method, headers, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
