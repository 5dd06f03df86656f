/*
 * The constructor builds a ConfigRequest on the application context and loads the local
 * configuration once. The ConfigRequest provides the stored result, the stored request options and
 * the query executor. synGetGrsUrl checks three sources in turn and moves on to the next only
 * while the URL is still empty.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.client.ExpiryUtils;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.config.GrsOptions;
import com.huawei.hms.framework.network.grs.parser.GrsLocalConfigReader;
import com.huawei.hms.framework.network.grs.report.GrsRequestParams;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.ResponseMerger;

import org.json.JSONException;

/**
 * Looks up the URL of a service for the base info's app and countries: the stored server result while it is
 * fresh, else the GRS server, else the app's local GRS configuration; null when none knows it.
 */
public class GrsClient {
    private final Context context;
    private final GrsBaseInfo grsBaseInfo;
    private final ConfigRequest configRequest;
    private final GrsLocalConfigReader localConfigReader;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        // Prefers the application context so the client does not keep a shorter-lived context; it
        // falls back to the given one when getApplicationContext returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.grsBaseInfo = grsBaseInfo;
        this.configRequest = new ConfigRequest(this.context);
        this.localConfigReader = GrsLocalConfigReader.load(this.context, grsBaseInfo);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = null;
        // The expiry is stored as a string; the empty default fails the digit match below.
        String expireTime = configRequest.getResultPrefs().getString(StringDecoder._se_v1("").intern(), "");
        // Only an all-digit expiry is parsed, so an empty or malformed value skips the stored
        // result rather than throwing.
        if (expireTime.matches("\\d+") && !ExpiryUtils.isExpired(Long.valueOf(expireTime))) {
            // ServiceEntryReader returns an empty string for missing or malformed JSON, so the
            // isEmpty checks below catch both a miss and a null.
            url = ServiceEntryReader.read(configRequest.getResultPrefs().getString(StringDecoder._se_v1("").intern(), ""),
                serviceName, key);
        }
        if (TextUtils.isEmpty(url)) {
            GrsRequestParams params = new GrsRequestParams(grsBaseInfo, context);
            params.addService(serviceName);
            GrsOptions options = configRequest.getRequestPrefs();
            String bodyKey = StringDecoder._se_v1("").intern();
            try {
                // Combines the new parameters with the stored request body through
                // ResponseMerger.merge and stores the result. On a JSONException the stored body
                // stays unchanged and the query still runs.
                options.putString(bodyKey, ResponseMerger.merge(options.getString(bodyKey, ""), params.toJson()));
            } catch (JSONException e) {
                Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            }
            GrsResponse response = configRequest.getExecutor().query(params, serviceName, options);
            // A null response leaves url null, which sends the lookup on to the local
            // configuration.
            url = response == null ? null : ServiceEntryReader.read(response.getResponseBody(), serviceName, key);
        }
        if (TextUtils.isEmpty(url)) {
            // The last source; whatever it returns, possibly null or empty, is the result.
            url = localConfigReader.getConfigValue(context, configRequest, grsBaseInfo, serviceName, key);
        }
        return url;
    }
}
