package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one entry of a service from the services JSON of a GRS result.
 */
public class ServiceEntryReader {
    public static String read(String servicesJson, String serviceName, String key) {
        if (TextUtils.isEmpty(servicesJson)) {
            return "";
        }
        try {
            return new JSONObject(servicesJson).getJSONObject(serviceName).getString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
