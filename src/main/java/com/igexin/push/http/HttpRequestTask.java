/*
 * Runs one HttpRequest as a scheduled task. In execute, a null payload means a GET and any payload
 * means a POST. The whole body is read into memory, passed to request.onResult, and the request is
 * then dispatched through TaskManager, which is woken. The open connection is kept in a field
 * rather than a local, so dispose and release can drop it while a fetch is running. A failed fetch
 * goes to request.onError and is then thrown on to the scheduler.
 */
package com.igexin.push.http;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.codec.TaskManager;
import com.igexin.log.BaseWorker;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.push.config.ConfigFlags;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestTask extends ScheduledTask {

    public static final String LOG_TAG = "";
    public static final int TYPE = -2147483639;
    private static final int TIMEOUT_MS = 20000;
    public HttpRequest request;
    /**
     * Each fetch overwrites this field, and disconnect sets it back to null, so it refers to at
     * most the connection of the current fetch.
     */
    private HttpURLConnection connection;

    public HttpRequestTask(HttpRequest httprequest) {
        super(0);
        request = httprequest;
    }

    /**
     * Fetches the url with 20-second connect and read timeouts, returning the body only for status
     * 200 and null for anything else. The stream is opened before the status is checked, so an
     * error status usually throws from getInputStream and ends in the catch; either way the caller
     * sees null.
     */
    private byte[] get(String s) {
        InputStream inputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        try {
            URL url = new URL(s);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setDoInput(true);
            inputstream = connection.getInputStream();

            bytearrayoutputstream = new ByteArrayOutputStream();
            int i;
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // Reads in 1024-byte chunks until read returns -1; a 2500-byte body takes reads of
            // 1024, 1024 and 452 bytes.
            byte abyte0[] = new byte[1024];
            do {
                i = inputstream.read(abyte0);
                if (i == -1) {
                    return bytearrayoutputstream.toByteArray();
                }
                bytearrayoutputstream.write(abyte0, 0, i);
            } while (true);
        } catch (Exception exception) {
            return null;
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (Exception exception2) {
                }
            }
            if (bytearrayoutputstream != null) {
                try {
                    bytearrayoutputstream.close();
                } catch (Exception exception1) {
                }
            }
            // This runs on every path, including the early null returns, so no fetch leaves its
            // connection open.
            disconnect();
        }
    }

    /**
     * Sends the whole payload as the request body, then reads the reply the same way get does.
     * Here the status is checked before the reply stream is opened, and any exception again
     * becomes a null result.
     */
    private byte[] post(String s, byte abyte0[]) {
        DataOutputStream dataoutputstream;
        InputStream inputstream;
        ByteArrayOutputStream bytearrayoutputstream;
        inputstream = null;
        dataoutputstream = null;
        bytearrayoutputstream = null;
        try {
            URL url = new URL(s);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder._se_v1("").intern());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.connect();

            dataoutputstream = new DataOutputStream(connection.getOutputStream());
            dataoutputstream.write(abyte0, 0, abyte0.length);
            dataoutputstream.flush();
            // Read only after the body is flushed; a status other than 200 returns null without
            // reading the reply.
            int i = connection.getResponseCode();
            if (i != 200) {
                return null;
            }
            inputstream = connection.getInputStream();
            bytearrayoutputstream = new ByteArrayOutputStream();

            byte abyte1[] = new byte[1024];
            do {
                i = inputstream.read(abyte1);
                if (i == -1) {
                    break;
                }
                bytearrayoutputstream.write(abyte1, 0, i);
            } while (true);
            byte abyte2[] = bytearrayoutputstream.toByteArray();
            return abyte2;
        } catch (Exception exception) {
            return null;
        } finally {
            if (dataoutputstream != null) {
                try {
                    dataoutputstream.close();
                } catch (Exception exception5) {
                }
            }
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (Exception exception4) {
                }
            }
            if (bytearrayoutputstream != null) {
                try {
                    bytearrayoutputstream.close();
                } catch (Exception exception3) {
                }
            }
            disconnect();
        }
    }

    /**
     * The field is cleared only if disconnect does not throw. Once it is null, further calls do
     * nothing.
     */
    private void disconnect() {
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Disposing the task also drops any connection still open from a running fetch.
        disconnect();
    }

    @Override
    public final void execute() {
        super.execute();

        // Android priority 10 is background priority, so the network fetch gives way to foreground
        // work.
        Process.setThreadPriority(10);
        // the payload limit is configured in KB
        if (request == null || request.url == null || request.payload != null && request.payload.length > ConfigFlags.maxUploadSizeKb * 1024) {
            // Taken when there is no request or url, or when the payload is over the limit. With a
            // limit of 100, a 102400-byte payload passes and 102401 bytes aborts. A null payload
            // is never checked against the limit.
            abort();
            BaseWorker.log(LOG_TAG + StringDecoder._se_v1("").intern());
            return;
        } else {
            byte res[] = null;

            try {
                // An empty but non-null payload still goes through post, with a zero-length body.
                if (request.payload == null) {
                    res = get(request.url);
                } else {
                    res = post(request.url, request.payload);
                }
            } catch (Exception exception) {
                request.onError(exception);
                throw exception;
            }
            // get and post catch their own exceptions and return null, so a failure is only
            // visible here. A new exception is passed to onError and then thrown through rethrow.
            if (res == null) {
                Exception exception1 = new Exception(StringDecoder._se_v1("").intern());
                request.onError(exception1);
                throw rethrow(exception1);
            }

            try {

                // onResult runs before the dispatch, so the request is already marked with its
                // success flag when it is handed on.
                request.onResult(res);
                TaskManager.getInstance().dispatch(request);
                TaskManager.getInstance().wakeUp();
                return;

            } catch (Exception exception) {
                request.onError(exception);
                throw exception;
            }
        }
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void markFinished() {
        finished = true;
    }

    @Override
    public final void release() {
        disconnect();
    }

    @Override
    public final void onDone() {
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is not checked and the
        // original exception is thrown unchanged. The RuntimeException return type lets callers
        // write throw rethrow(x).
        throw (T) thrown;
    }

}
