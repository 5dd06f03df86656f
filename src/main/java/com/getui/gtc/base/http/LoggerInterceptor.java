package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/** Logs each request and the status of its reply. */
public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.d("http " + request.tag() + " -> " + request.url());
        Response response = chain.proceed(request);
        logger.d("http " + request.tag() + " <- " + response.code());
        return response;
    }
}
