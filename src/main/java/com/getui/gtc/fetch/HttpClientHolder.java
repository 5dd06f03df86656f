/*
 * Holds the single GtHttpClient that config fetch, report sending and file download share. Each
 * request passes a logging interceptor and then a network check, which fails the call before it is
 * sent when the device reports no connection.
 */
package com.getui.gtc.fetch;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.i.logging.LogUtil;

import java.io.IOException;

public final class HttpClientHolder {

    public static GtHttpClient client =
        new GtHttpClient.Builder().addInterceptor(new LoggerInterceptor(LogUtil.InstanceHolder.getInstance().logger)).addInterceptor(
            new Interceptor() {
                @Override
                public final Response intercept(Interceptor.Chain chain) throws IOException {
                    // Throwing IllegalStateException rather than IOException keeps the
                    // server-switch loops in this package from treating offline as a host failure.
                    if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                        throw new IllegalStateException(StringDecoder._se_v1("").intern());
                    }
                    return chain.proceed(chain.request());
                }
            }).build();

}
