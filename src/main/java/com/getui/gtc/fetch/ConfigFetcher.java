/*
 * Fetches an updated config string from a server and returns the output field of the reply. The
 * request is a JSON body built from the current config, three dimension values from DimManager,
 * the app key and the package name. The host comes from ServerManager for a fixed key. An
 * IOException makes the loop ask for another host and resend, while any other failure propagates.
 * fetchConfigAsync runs the same fetch on ScheduleQueue and hands the result to a callback.
 * Requests use the shared HttpClientHolder.client and are encrypted by PtRASCryptoInterceptor with
 * the ClientIdStore secret and id.
 */
package com.getui.gtc.fetch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.i.dim.DimSettingsLoader;
import com.getui.gtc.i.logging.LogUtil;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigFetcher {

    /**
     * Any failure, including a non-zero response code, is only logged here, so the callback runs
     * only on success; a null callback just drops the result.
     */
    public static void fetchConfigAsync(final String config, final Callback callback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    String newConfig = fetchConfig(config);
                    if (callback != null) {
                        callback.onResult(newConfig);
                    }
                } catch (Throwable e) {
                    LogUtil.errorMessage(StringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    /**
     * KEY_INPUT names both the nested request object and the reply object read back, and
     * KEY_OUTPUT names the config field in both. The loop ends only by returning a config or by
     * throwing.
     */
    public static String fetchConfig(String currentConfig) throws Exception {
        final String KEY_INPUT = StringDecoder._se_v1("").intern();
        while (true) {
            // The host is looked up again on each pass, so after a switch the next attempt goes to
            // the new server.
            String hostKey = StringDecoder._se_v1("").intern();
            String host = ServerManager.getServer(hostKey);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

                JSONObject content = new JSONObject();
                jsonObject.put(KEY_INPUT, content);
                final String KEY_OUTPUT = StringDecoder._se_v1("").intern();

                // A null or empty current config is left out of the request rather than sent as an
                // empty value.
                if (!TextUtils.isEmpty(currentConfig)) {
                    content.put(KEY_OUTPUT, currentConfig);
                }
                DimSettingsLoader.InstanceHolder.getInstance();
                // Each dimension lookup accepts an expired cached value as a fallback, and an
                // empty result leaves that field out of the body.
                String firstDimValue = (String) DimManager.getInstance().get(
                    new DimRequest.Builder().key(StringDecoder._se_v1("").intern())
                        .useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(firstDimValue)) {
                    content.put(StringDecoder._se_v1("").intern(), firstDimValue);
                }
                content.put(StringDecoder._se_v1("").intern(), ClientIdStore.appKey);

                content.put(StringDecoder._se_v1("").intern(), GtcProvider.context().getPackageName());
                content.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

                DimSettingsLoader.InstanceHolder.getInstance();
                String secondDimValue = (String) DimManager.getInstance()
                    .get(new DimRequest.Builder().key(StringDecoder._se_v1("").intern())
                        .useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(secondDimValue)) {
                    content.put(StringDecoder._se_v1("").intern(), secondDimValue);
                }

                DimSettingsLoader.InstanceHolder.getInstance();
                String thirdDimValue = (String) DimManager.getInstance()
                    .get(new DimRequest.Builder().key(StringDecoder._se_v1("").intern())
                        .useExpiredCacheForReserve(true).build());
                if (!TextUtils.isEmpty(thirdDimValue)) {
                    content.put(StringDecoder._se_v1("").intern(), thirdDimValue);
                }
                String extraJson = jsonObject.toString();

                // Create request

                Request request = new Request.Builder().url(String.format(StringDecoder._se_v1("").intern(), host)).method(StringDecoder._se_v1("").intern())
                    .body(RequestBody.create(MediaType.parse(StringDecoder._se_v1("").intern()), extraJson))
                    .cryptInterceptor(new PtRASCryptoInterceptor(ClientIdStore.appSecret, ClientIdStore.appId))
                    .tag(StringDecoder._se_v1("").intern()).build();
                // The call blocks the current thread. The holder's offline check throws
                // IllegalStateException, which is not an IOException, so being offline is rethrown
                // rather than treated as a host failure.
                Response response = HttpClientHolder.client.newCall(request).execute();
                String result = response.body().string();

                // Parse response
                JSONObject data = new JSONObject(result);
                // The reply must carry both a code and a message. A missing field throws
                // JSONException, which is not an IOException and so propagates without a host
                // switch.
                int code = data.getInt(StringDecoder._se_v1("").intern());
                String msg = data.getString(StringDecoder._se_v1("").intern());
                // Only code 0 is success. Any other code throws a plain Exception with the server
                // message, which ends the loop instead of trying another host.
                if (code == 0) {
                    JSONObject output = data.getJSONObject(KEY_INPUT);
                    return output.getString(KEY_OUTPUT);
                } else {
                    throw new Exception(msg);
                }
            } catch (Throwable e) {
                // Example: a timeout on host A, with switchServer returning true, logs A and the
                // new host and repeats the whole request there. If switchServer returns false, or
                // the error is not an IOException, the error is rethrown.
                if (!(e instanceof IOException) || !ServerManager.switchServer(hostKey, host)) {
                    throw e;
                } else {
                    LogUtil.errorMessage(
                        new StringBuilder(StringDecoder._se_v1("").intern()).append(host).append(StringDecoder._se_v1("").intern())
                            .append(ServerManager.getServer(hostKey)).toString());
                }
            }
        }
    }

    /**
     * Receives the config string from a successful fetch.
     */
    public interface Callback {
        void onResult(String str);
    }
}
