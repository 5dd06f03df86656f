/*
 * Sends a report string with a numeric type to a reporting server as an encrypted JSON body, using
 * GtRASCryptoInterceptor with the app secret and id. The host comes from ServerManager for a fixed
 * key, and a completed call confirms that host. An IOException moves to another host when
 * switchServer allows it and resends, and other failures are logged and rethrown.
 */
package com.getui.gtc.fetch;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.i.logging.LogUtil;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ReportClient {

    public static void sendReport(String report, int type) throws Exception{

        final String TAG = StringDecoder._se_v1("").intern();
        String hostKey = StringDecoder._se_v1("").intern();
        while (true) {
            String host = ServerManager.getServer(hostKey);
            try {
                Request.Builder builder =
                    new Request.Builder().url(String.format(StringDecoder._se_v1("").intern(), host)).method(StringDecoder._se_v1("").intern());
                MediaType mediaType = MediaType.parse(StringDecoder._se_v1("").intern());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                // The type goes into the body as a string, and the client id comes from
                // ClientIdStore.
                jsonObject.put(StringDecoder._se_v1("").intern(), String.valueOf(type));
                jsonObject.put(StringDecoder._se_v1("").intern(), ClientIdStore.clientId);
                // The report's default-charset bytes pass through IOUtils.encode with flag 0 and
                // are rebuilt as a String using the named charset.
                jsonObject.put(StringDecoder._se_v1("").intern(),
                    new String(IOUtils.encode(report.getBytes(), 0), StringDecoder._se_v1("").intern()));

                Request request = builder.body(RequestBody.create(mediaType, jsonObject.toString()))
                    .cryptInterceptor(new GtRASCryptoInterceptor(ClientIdStore.appSecret, ClientIdStore.appId))
                    .tag(new StringBuilder(StringDecoder._se_v1("").intern()).append(type).append(StringDecoder._se_v1("").intern()).toString()).build();

                LogUtil.debug(new StringBuilder(TAG).append(type).append(StringDecoder._se_v1("").intern()).append(report).toString());
                // The response is not inspected, so any call that returns without throwing counts
                // as delivered.
                HttpClientHolder.client.newCall(request).execute();

                ServerManager.confirmServer(hostKey, host);
                break;
            } catch (Exception e) {
                LogUtil.warnMessage(new StringBuilder(TAG).append(type).append(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
                // Every failure is logged first. A non-IO error, or no other host to switch to,
                // ends the loop by rethrowing.
                if (!(e instanceof IOException) || !ServerManager.switchServer(hostKey, host)) {
                    throw e;
                } else {
                    LogUtil.warnMessage(new StringBuilder(TAG).append(type).append(StringDecoder._se_v1("").intern()).append(host)
                        .append(StringDecoder._se_v1("").intern()).append(ServerManager.getServer(hostKey)).toString());
                }
            }
        }
    }
}
