/*
 * Builds signed HTTP requests for configuration and hands them to RequestExecutor with the app
 * context. fetchConfig takes its identity fields from an SdkInfo and forwards only non-null
 * response bodies to a ConfigCallback. fetchDefaultConfig uses the stored app key and client id
 * and confirms the server when a result arrives. On an IOException it asks ServerManager to switch
 * servers and retries with the same callback.
 */
package com.getui.gtc.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.i.logging.LogUtil;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;
import java.util.Map;

public final class ConfigFetcher {

    /**
     * Receives the body map of a fetchConfig response. It is not called on errors or when the body
     * is null.
     */
    public interface ConfigCallback {
        void onConfigReceived(Map<String, String> configs);
    }

    public static Map<String, String> fetchConfig(final SdkInfo sdkInfo,
                                                  final ConfigCallback callback) {
        final String server = ServerManager.getServer(StringDecoder._se_v1("").intern());
        // An explicit ps URL from SdkInfo takes precedence. Only when it is null or empty is the
        // URL formatted from the server that ServerManager returned.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .url(TextUtils.isEmpty(sdkInfo.getPsUrl()) ? String.format(StringDecoder._se_v1("").intern(), server) : sdkInfo.getPsUrl())
                .moduleName(sdkInfo.getModuleName())
                .clientId(sdkInfo.getCid())
                .version(sdkInfo.getVersion())
                .appId(sdkInfo.getAppid())
                .signed()
                .callback(new RequestCallback() {

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.warnMessage(StringDecoder._se_v1("").intern() + String.valueOf(response));
                    }

                    @Override
                    public void onResult(Map<String, String> headers, Map<String, String> bodyData) {
                        if (bodyData != null && callback != null) {
                            callback.onConfigReceived(bodyData);
                        }
                    }

                    // Errors are dropped here, so the caller's callback hears nothing on failure.
                    @Override
                    public void onError(Exception e) {

                    }
                })
                .build();

        // Returns whatever the executor returns for this request.
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    /**
     * The caller's callback receives onSuccess and onResult but never onError, including when no
     * further server switch is possible.
     */
    public static Map<String, String> fetchDefaultConfig(final RequestCallback callback) {
        final String server = ServerManager.getServer(StringDecoder._se_v1("").intern());
        HttpRequest request
                = new HttpRequest.RequestBuilder()
                .moduleName(StringDecoder._se_v1("").intern())
                .url(String.format(StringDecoder._se_v1("").intern(), server))
                .appId(ClientIdStore.appKey)
                .clientId(ClientIdStore.clientId)
                .version(StringDecoder._se_v1("").intern())
                .signed()
                .callback(new RequestCallback() {

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.warnMessage(StringDecoder._se_v1("").intern() + String.valueOf(response));
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onResult(Map<String, String> headers, Map<String, String> bodyData) {
                        // Reports this server to ServerManager as confirmed before forwarding the
                        // result.
                        ServerManager.confirmServer(StringDecoder._se_v1("").intern(), server);
                        if (callback != null) {
                            callback.onResult(headers, bodyData);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only an IOException leads to a server switch; any other error ends the
                        // call without notice.
                        if (e instanceof IOException) {
                            String serverKey = StringDecoder._se_v1("").intern();
                            if (ServerManager.switchServer(serverKey, server)) {
                                LogUtil.warnMessage(new StringBuilder(StringDecoder._se_v1("").intern()).append(server)
                                        .append(StringDecoder._se_v1("").intern()).append(ServerManager.getServer(serverKey)).toString());
                                // Retries recursively against the newly selected server, and does
                                // so only while switchServer returns true. The retry's returned
                                // map is discarded, so the outer call still returns the result of
                                // the first execute.
                                fetchDefaultConfig(callback);
                            }
                        }
                    }
                })
                .build();

        return RequestExecutor.execute(GtcProvider.context(), request);
    }
}
