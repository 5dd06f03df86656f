/*
 * Logs a debug line with the request tag and URL before passing the request on, and another with
 * the tag and status code afterwards. If proceed throws, the second line is skipped and the
 * exception propagates. The request goes on unchanged.
 */
package com.getui.gtc.base.http;

import apkmanager.stringen.v1.StringDecoder;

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
        logger.d(StringDecoder._se_v1("").intern() + request.tag() + StringDecoder._se_v1("").intern() + request.url());
        Response response = chain.proceed(request);
        logger.d(StringDecoder._se_v1("").intern() + request.tag() + StringDecoder._se_v1("").intern() + response.code());
        return response;
    }
}
