/*
 * Holds one config request in final fields. Each RequestBuilder setter stores one value and
 * returns the builder for chaining, and build copies every field into a new HttpRequest.
 * RequestExecutor.execute reads them to form the URL, the JSON body, the signing choice and the
 * callbacks.
 */
package com.getui.gtc.request;

/** A module-config request: where it goes, who asks, and whether it is signed. */
public final class HttpRequest {
    /**
     * POST target, passed unchanged to the HTTP client.
     */
    public final String url;
    public final String moduleName;
    public final String clientId;
    public final String version;
    public final String appId;
    /**
     * When true, RequestExecutor adds a hex digest of the JSON body to it before sending.
     */
    public final boolean signed;
    /**
     * May be null; RequestExecutor checks before each call.
     */
    public final RequestCallback callback;

    private HttpRequest(RequestBuilder builder) {
        url = builder.url;
        moduleName = builder.moduleName;
        clientId = builder.clientId;
        version = builder.version;
        appId = builder.appId;
        signed = builder.signed;
        callback = builder.callback;
    }

    public static final class RequestBuilder {
        private String url;
        private String moduleName;
        private String clientId;
        private String version;
        private String appId;
        /**
         * Starts false; once signed() is called, this builder has no way to clear it.
         */
        private boolean signed;
        private RequestCallback callback;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public RequestBuilder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public RequestBuilder version(String version) {
            this.version = version;
            return this;
        }

        public RequestBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public RequestBuilder signed() {
            this.signed = true;
            return this;
        }

        public RequestBuilder callback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * build checks nothing; unset fields stay null and signed stays false.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
