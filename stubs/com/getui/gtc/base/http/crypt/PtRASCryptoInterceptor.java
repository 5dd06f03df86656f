package com.getui.gtc.base.http.crypt;

import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Response;

import java.io.IOException;

/**
 * Stand-in for the request-encryption interceptor of the GTC servers, whose envelope needs the server's key:
 * it passes the request and its reply through unchanged.
 */
public final class PtRASCryptoInterceptor implements Interceptor {
    public final String appSecret;
    public final String appId;

    public PtRASCryptoInterceptor(String appSecret, String appId) {
        this.appSecret = appSecret;
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
