package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMerger {
    public static String merge(String str, String str2) throws JSONException {
        return !str.equals(str2) ? mergeJson(str, str2) : str;
    }

    // Joins the string arrays of both documents into one array without duplicates
    private static String mergeJson(String str, String str2) throws JSONException {
        Set<String> hashSet = new HashSet<>();
        String intern = StringDecoder._se_v1("").intern();
        int i;
        if (!TextUtils.isEmpty(str)) {
            JSONArray jSONArray = new JSONObject(str).getJSONArray(intern);
            for (i = 0; i < jSONArray.length(); i++) {
                hashSet.add(jSONArray.getString(i));
            }
        }
        if (!TextUtils.isEmpty(str2)) {
            JSONArray jSONArray2 = new JSONObject(str2).getJSONArray(intern);
            for (i = 0; i < jSONArray2.length(); i++) {
                hashSet.add(jSONArray2.getString(i));
            }
        }
        if (hashSet.isEmpty()) {
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray3 = new JSONArray();
        for (String put : hashSet) {
            jSONArray3.put(put);
        }
        jSONObject.put(intern, jSONArray3);
        return jSONObject.toString();
    }
}
