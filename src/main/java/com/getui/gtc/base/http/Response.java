/*
 * The status code and fully read body of one exchange; getBody returns the raw bytes, or null when
 * no body object was given.
 */
package com.getui.gtc.base.http;

public final class Response {
    private final Request request;
    private final int code;
    private final ResponseBody body;

    public Response(Request request, int code, ResponseBody body) {
        this.request = request;
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public ResponseBody body() {
        return body;
    }

    public byte[] getBody() {
        return body == null ? null : body.bytes();
    }
}
