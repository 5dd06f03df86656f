package com.getui.gtc.request;

import android.content.Context;

import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs a config request in the calling thread: POSTs the module, cid, version, app id, package and time as
 * JSON (signed with the digest of those values), and reads a JSON reply whose "header" and "config" objects
 * are the header and body maps. Returns the body map, or null when the request fails.
 */
public final class RequestExecutor {
    private static final GtHttpClient client = new GtHttpClient.Builder().build();

    public static Map<String, String> execute(Context context, HttpRequest request) {
        RequestCallback callback = request.callback;
        try {
            JSONObject json = new JSONObject();
            json.put("module", request.moduleName);
            json.put("cid", request.clientId);
            json.put("version", request.version);
            json.put("appid", request.appId);
            json.put("package", context.getPackageName());
            json.put("time", System.currentTimeMillis());
            if (request.signed) {
                json.put("sign", sign(json.toString()));
            }
            Response response = client.newCall(new Request.Builder().url(request.url).method("POST")
                    .body(RequestBody.create(MediaType.parse("application/json"), json.toString())).build()).execute();
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code());
            }
            String text = response.body().string();
            if (callback != null) {
                callback.onSuccess(text);
            }
            JSONObject reply = new JSONObject(text);
            Map<String, String> headers = toMap(reply.optJSONObject("header"));
            Map<String, String> body = toMap(reply.optJSONObject("config"));
            if (callback != null) {
                callback.onResult(headers, body);
            }
            return body;
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            return null;
        }
    }

    private static Map<String, String> toMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    private static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
