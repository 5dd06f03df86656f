/*
 * Base for one queued HTTP call: it holds the target url, an optional request body in payload (or
 * a stream with its length), and flags for caching, keep-alive, retry and success. A task that
 * runs the call hands the reply bytes to onResult and any failure to onError, which does nothing
 * unless a subclass overrides it. The constructor logs the url before storing it.
 */
package com.igexin.push.http;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.base.core.scheduler.TaskItem;

import java.io.InputStream;

public abstract class HttpRequest extends TaskItem {

    public static final String EMPTY = "";
    public long contentLength;
    public String url;
    public byte[] payload;
    public InputStream inputStream;
    public boolean cacheable = true;
    public boolean keepAlive = true;
    public boolean success;
    public boolean retryable = true;

    public HttpRequest(String url) {
        BaseWorker.log(StringDecoder._se_v1("").intern() +
                url);
        this.url = url;
    }

    private void setStream(InputStream inputstream, long len) {
        inputStream = inputstream;
        contentLength = len;
    }

    private String getUrl() {
        return url;
    }

    private void setPayload(byte input[]) {
        payload = input;
    }

    private byte[] getPayload() {
        return payload;
    }

    private InputStream getInputStream() {
        return inputStream;
    }

    private long getContentLength() {
        return contentLength;
    }

    @Override
    public final void begin() {
    }

    public void onError(Exception exception) {
    }

    public void onResult(byte result[]) {
        // Cleared first, so a null or short reply reports failure even if an earlier call had set
        // it to true.
        success = false;
        if (result == null)
            return;
        new String(result);
        BaseWorker.log((new StringBuilder()).append(StringDecoder._se_v1("").intern()).append(new String(result)).toString());
        // Index 6 must exist before the check below, so a reply of 6 bytes or fewer stays
        // unsuccessful.
        if (result.length < 7)
            return;
        // the reply counts as success when bytes 5 and 6 read "ok"
        if (result[5] == 111 && result[6] == 107)
            success = true;
    }
}
