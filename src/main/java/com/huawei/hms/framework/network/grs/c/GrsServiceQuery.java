/*
 * Returns one fixed service entry from the stored GRS result and refreshes it from the server when
 * the entry is missing or expired. When isSync is true it waits for the query and returns the
 * fresh entry. Otherwise it starts a background query and returns the stored entry, which may be
 * empty or stale. The stored request options are updated with the new parameters before either
 * kind of query.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.ExpiryUtils;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.config.GrsOptions;
import com.huawei.hms.framework.network.grs.report.GrsRequestParams;
import com.huawei.hms.framework.network.grs.request.GrsResponse;
import com.huawei.hms.framework.network.grs.request.ResponseMerger;

import org.json.JSONException;

public class GrsServiceQuery {

    private Context context;
    private GrsBaseInfo baseInfo;
    private ConfigRequest configRequest;

    public GrsServiceQuery(Context context, ConfigRequest configRequest, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo;
        this.configRequest = configRequest;
    }

    public String queryService(boolean isSync) {
        String allSrvJson = configRequest.getResultPrefs().getString(H7eed4a13._se_v1("").intern(), "");
        String serviceName = H7eed4a13._se_v1("").intern();
        String routeKey = H7eed4a13._se_v1("").intern();
        // An empty string when there is no stored result or it lacks this service or key.
        String entryJsonStr = com.huawei.hms.framework.network.grs.ServiceEntryReader.read(allSrvJson, serviceName, routeKey);

        String logMessage = H7eed4a13._se_v1("").intern() + entryJsonStr;
        String tag = H7eed4a13._se_v1("").intern();
        Logger.i(tag, logMessage);

        String expirePeriod = configRequest.getResultPrefs().getString(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
        long expire = 0L;
        // The expiry is parsed only when it is non-empty and matches a fixed pattern; otherwise
        // expire stays 0 and isExpired decides with that.
        if (!TextUtils.isEmpty(expirePeriod) && expirePeriod.matches(H7eed4a13._se_v1("").intern())) {
            try {
                // Digits too long for a long still throw NumberFormatException here; it is logged
                // and expire stays 0.
                expire = Long.parseLong(expirePeriod);
            } catch (NumberFormatException e) {
                Logger.w(tag, H7eed4a13._se_v1("").intern(), e);
            }
        }
        // Refreshes when the entry is empty or the expiry check fails; otherwise the stored entry
        // is returned without a query.
        if (TextUtils.isEmpty(entryJsonStr) || ExpiryUtils.isExpired(Long.valueOf(expire))) {
            GrsRequestParams params =
                    new GrsRequestParams(baseInfo, context);
            params.addService(serviceName);

            GrsOptions extra = configRequest.getRequestPrefs();

            // With no stored options the merge is skipped, and the null options are passed to the
            // query unchanged.
            if (extra != null) {
                String cacheKey = H7eed4a13._se_v1("").intern();
                String origin = extra.getString(cacheKey, "");
                String dest = null;
                try {
                    dest = ResponseMerger.merge(origin, params.toJson());
                } catch (JSONException e) {
                    Logger.w(tag, H7eed4a13._se_v1("").intern(), e);
                }
                // dest stays null after a JSONException, so the stored body is only overwritten by
                // a successful non-empty merge.
                if (!TextUtils.isEmpty(dest)) {
                    extra.putString(cacheKey, dest);
                }
            }
            if (isSync) {
                GrsResponse rsp = configRequest.getExecutor().query(params, serviceName, extra);

                // A null response keeps the stored value read above, whether empty or expired.
                if (rsp != null) {
                    entryJsonStr = com.huawei.hms.framework.network.grs.ServiceEntryReader.read(rsp.getResponseBody(), serviceName, routeKey);
                }
                Logger.i(tag, H7eed4a13._se_v1("").intern() + entryJsonStr);
            } else {
                Logger.i(tag, H7eed4a13._se_v1("").intern());
                // Passes a null callback and does not wait, so this call returns the stored entry
                // read above rather than the refreshed one.
                configRequest.getExecutor().queryAsync(params, null, serviceName, extra);
            }
        }

        return entryJsonStr;
    }
}
