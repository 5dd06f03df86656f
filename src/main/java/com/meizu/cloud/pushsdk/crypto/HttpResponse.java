/*
 * Holds an HTTP status code and response body; toString renders both as a JSON object after a
 * fixed prefix.
 */
package com.meizu.cloud.pushsdk.crypto;

import apkmanager.stringen.v1.H7eed4a13;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponse {
    private final int statusCode;
    private final String body;

    public HttpResponse(int stateCode, String body) {
        this.statusCode = stateCode;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put(H7eed4a13._se_v1("").intern(), statusCode);
            // On Android's org.json, putting a null body removes the key, so it is left out of the
            // output.
            object.put(H7eed4a13._se_v1("").intern(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return H7eed4a13._se_v1("").intern() + object.toString();
    }
}
