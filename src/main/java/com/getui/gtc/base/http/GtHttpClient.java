/*
 * newCall wraps a request. execute builds the interceptor list for that call: the client's
 * interceptors in the order they were added, then the request's crypt interceptor if it has one.
 * RealChain walks that list, and its last step calls send. enqueue runs execute on a new thread
 * per call. send opens an HttpURLConnection with 15-second timeouts, writes any body and reads the
 * whole reply into memory.
 */
package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A small HTTP client on HttpURLConnection: a call passes the client's interceptors, then the request's own
 * crypt interceptor, then goes out on the network.
 */
public final class GtHttpClient {
    private final List<Interceptor> interceptors;

    private GtHttpClient(Builder builder) {
        // The builder's list is copied, so interceptors added to the builder after build() do not
        // reach this client.
        interceptors = new ArrayList<>(builder.interceptors);
    }

    public Call newCall(Request request) {
        return new RealCall(request);
    }

    private final class RealCall implements Call {
        private final Request request;

        RealCall(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response execute() throws IOException {
            // A fresh list for each execute, so the per-request crypt interceptor never enters the
            // client's shared list.
            List<Interceptor> chain = new ArrayList<>(interceptors);
            if (request.cryptInterceptor() != null) {
                chain.add(request.cryptInterceptor());
            }
            // The chain starts at index 0, and each proceed gives the interceptor a chain at the
            // next index; with two interceptors, index 2 reaches send.
            return new RealChain(chain, 0, request).proceed(request);
        }

        @Override
        public void enqueue(final Callback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Response response;
                    try {
                        response = execute();
                    } catch (Exception e) {
                        // Callbacks run on the worker thread, not the caller's, and onFailure
                        // fires for IOException as well as for any runtime exception from the
                        // chain.
                        callback.onFailure(RealCall.this, e);
                        return;
                    }
                    // onResponse is outside the try, so an exception it throws is not turned into
                    // onFailure.
                    callback.onResponse(RealCall.this, response);
                }
            }).start();
        }
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // An interceptor that does not call proceed ends the chain with its own response, and
            // nothing is sent.
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
            }
            return send(request);
        }
    }

    private static Response send(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // With no method set, the connection keeps its default GET; writing a body after
            // setDoOutput makes HttpURLConnection send POST instead.
            if (request.method() != null) {
                connection.setRequestMethod(request.method());
            }
            RequestBody body = request.body();
            if (body != null) {
                connection.setDoOutput(true);
                if (body.contentType != null) {
                    connection.setRequestProperty("Content-Type", body.contentType.toString());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.content);
                }
            }
            int code = connection.getResponseCode();
            // A status of 400 or above reads the error stream, which may be null, so an error with
            // no body gives an empty byte array rather than an exception.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            return new Response(request, code, new ResponseBody(bytes.toByteArray()));
        } finally {
            // disconnect runs even when writing or reading throws, so cleanup happens before the
            // IOException reaches the caller.
            connection.disconnect();
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(this);
        }
    }
}
