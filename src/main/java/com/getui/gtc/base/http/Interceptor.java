package com.getui.gtc.base.http;

import java.io.IOException;

/** Sees each request of a call on its way out and may change it or its response. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
