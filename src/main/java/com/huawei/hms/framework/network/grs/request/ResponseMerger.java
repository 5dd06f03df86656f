/*
 * Combines two JSON documents, each holding a string array under one decoded key, into a single
 * document that lists each distinct string once. merge returns origin unchanged when both strings
 * are equal; otherwise mergeJson builds the union.
 */
package com.huawei.hms.framework.network.grs.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseMerger {
    public static String merge(String origin, String addition) throws JSONException {
        return !origin.equals(addition) ? mergeJson(origin, addition) : origin;
    }

    // Joins the string arrays of both documents into one array without duplicates
    private static String mergeJson(String origin, String addition) throws JSONException {
        // The HashSet drops duplicates, so arrays ["a","b"] and ["b","c"] yield three entries. The
        // output order follows the set, not the inputs.
        Set<String> values = new HashSet<>();
        String intern = StringDecoder._se_v1("").intern();
        int i;
        if (!TextUtils.isEmpty(origin)) {
            JSONArray jSONArray = new JSONObject(origin).getJSONArray(intern);
            for (i = 0; i < jSONArray.length(); i++) {
                values.add(jSONArray.getString(i));
            }
        }
        if (!TextUtils.isEmpty(addition)) {
            JSONArray jSONArray2 = new JSONObject(addition).getJSONArray(intern);
            for (i = 0; i < jSONArray2.length(); i++) {
                values.add(jSONArray2.getString(i));
            }
        }
        // When both inputs are empty, or both arrays are, the result is the empty string rather
        // than an object with an empty array.
        if (values.isEmpty()) {
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray3 = new JSONArray();
        for (String value : values) {
            jSONArray3.put(value);
        }
        jSONObject.put(intern, jSONArray3);
        return jSONObject.toString();
    }
}
