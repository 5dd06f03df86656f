/*
 * An immutable request built through Builder, holding a URL, a method, an optional body, an
 * optional per-request crypt interceptor and a tag used in log lines. Fields left unset stay null.
 * GtHttpClient treats a null method as the connection default, and a null body or crypt
 * interceptor as absent.
 */
package com.getui.gtc.base.http;

public final class Request {
    /**
     * Passed to new URL in send, so a malformed value fails there with an IOException.
     */
    private final String url;
    private final String method;
    private final RequestBody body;
    private final Interceptor cryptInterceptor;
    private final String tag;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        cryptInterceptor = builder.cryptInterceptor;
        // The values are read from the builder once, so later builder calls do not change this
        // Request.
        tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public RequestBody body() {
        return body;
    }

    public Interceptor cryptInterceptor() {
        return cryptInterceptor;
    }

    public String tag() {
        return tag;
    }

    public static final class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private String tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        /** Encrypts the body on the way out and decrypts the reply; it runs after the client's interceptors. */
        public Builder cryptInterceptor(Interceptor interceptor) {
            this.cryptInterceptor = interceptor;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
