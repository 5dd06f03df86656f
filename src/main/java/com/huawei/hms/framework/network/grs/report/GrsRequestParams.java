/*
 * Collects the services a request should ask for and turns them into a JSON request body holding
 * one array under a fixed key. toJson picks the source. It uses the services added through
 * addService when there are any. Otherwise it uses every service named in the local configuration
 * for this package and base info. The context and base info serve that lookup and are also handed
 * back through the getters.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.GrsLocalConfigReader;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsRequestParams {

    private GrsBaseInfo baseInfo;

    /**
     * HashSet drops duplicate names and keeps no fixed order, so the array order in the JSON can
     * differ from the order of addService calls.
     */
    private Set<String> keys = new HashSet<>();

    private Context context;

    public GrsRequestParams(GrsBaseInfo baseInfo, Context context) {
        this.baseInfo = baseInfo;
        this.context = context;
    }

    // Builds the request body from the services of the local configuration.
    private String buildServicesJson() {
        // Reads the local configuration on every call, and context must be non-null because its
        // package name keys the lookup.
        Set<String> serviceName = GrsLocalConfigReader.getLocalConfig(context.getPackageName(), baseInfo).getServices();
        // With no configured services, the body is an empty string rather than an object with an
        // empty array.
        if (serviceName.isEmpty()) {
            return "";
        }
        JSONObject reqBodyJson = new JSONObject();
        JSONArray services = new JSONArray();
        for (String str : serviceName) {
            services.put(str);
        }
        String serviceKey = StringDecoder._se_v1("").intern();
        try {
            reqBodyJson.put(serviceKey, services);
        } catch (JSONException ignore) {
            return "";
        }
        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), reqBodyJson.toString());
        return reqBodyJson.toString();
    }

    // Builds the request body from the explicitly added services.
    private String buildRequestJson() {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        JSONObject reqBodyJson = new JSONObject();
        JSONArray services = new JSONArray();
        // This path is taken only when at least one service was added, so the array here is never
        // empty.
        for (String str : keys) {
            services.put(str);
        }
        String serviceKey = StringDecoder._se_v1("").intern();
        try {
            reqBodyJson.put(serviceKey, services);
        } catch (JSONException ignore) {
            return "";
        }
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), reqBodyJson.toString());
        return reqBodyJson.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addService(String appName) {
        keys.add(appName);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String toJson() {
        // Any added service replaces the local configuration entirely: after addService("a"), the
        // body lists only a.
        if (keys.size() == 0) {
            return buildServicesJson();
        }
        return buildRequestJson();
    }

    /**
     * Returns the live set, so changes the caller makes to it alter what toJson sends.
     */
    public Set<String> getServices() {
        return keys;
    }
}
