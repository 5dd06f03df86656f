/*
 * Callbacks follow a fixed order: onSuccess(String) with the raw reply text, then onResult with
 * the parsed header and body maps. Any exception on the way, including a non-200 status or a reply
 * that isn't JSON, ends in onError and a null return instead. The request body is built from the
 * HttpRequest fields plus package name and current time, and a digest of that JSON is added as one
 * more field when signing is on.
 */
package com.getui.gtc.request;

import apkmanager.stringen.v1.StringDecoder;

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
 * JSON (signed with the digest of those values), and reads a JSON reply whose header and config objects
 * are the header and body maps; the keys, names and media type are the SDK's hidden strings. Returns the body map, or null when the request fails.
 */
public final class RequestExecutor {
    /**
     * One client for all requests, built when the class is initialized.
     */
    private static final GtHttpClient client = new GtHttpClient.Builder().build();

    public static Map<String, String> execute(Context context, HttpRequest request) {
        RequestCallback callback = request.callback;
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder._se_v1("").intern(), request.moduleName);
            json.put(StringDecoder._se_v1("").intern(), request.clientId);
            json.put(StringDecoder._se_v1("").intern(), request.version);
            json.put(StringDecoder._se_v1("").intern(), request.appId);
            json.put(StringDecoder._se_v1("").intern(), context.getPackageName());
            json.put(StringDecoder._se_v1("").intern(), System.currentTimeMillis());
            // The digest covers the JSON built so far, every field but the signature, so the
            // signature must be put last.
            if (request.signed) {
                json.put(StringDecoder._se_v1("").intern(), sign(json.toString()));
            }
            // The body is the JSON re-serialized after the signature was added; algorithm, charset
            // and media type names come from StringDecoder.
            Response response = client.newCall(new Request.Builder().url(request.url).method("POST")
                    .body(RequestBody.create(MediaType.parse(StringDecoder._se_v1("").intern()), json.toString())).build()).execute();
            // Turns any status other than 200 into an IOException so it takes the same path as a
            // network failure.
            if (response.code() != 200) {
                throw new IOException(StringDecoder._se_v1("").intern() + response.code());
            }
            String text = response.body().string();
            if (callback != null) {
                // Runs before parsing, so it sees the text even when it isn't valid JSON and
                // onError follows.
                callback.onSuccess(text);
            }
            JSONObject reply = new JSONObject(text);
            // optJSONObject gives null for a missing or non-object member and toMap passes it on,
            // so either map, and the return value, can be null on a 200 reply.
            Map<String, String> headers = toMap(reply.optJSONObject(StringDecoder._se_v1("").intern()));
            Map<String, String> body = toMap(reply.optJSONObject(StringDecoder._se_v1("").intern()));
            if (callback != null) {
                callback.onResult(headers, body);
            }
            return body;
        } catch (Exception e) {
            // Exceptions thrown by the callbacks above are caught here too and reported through
            // onError.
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
            // optString turns numbers, nested objects and arrays into their text form.
            map.put(key, object.optString(key));
        }
        return map;
    }

    private static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(StringDecoder._se_v1("").intern()).digest(text.getBytes(StringDecoder._se_v1("").intern()))) {
            // Masks each byte to 0..255 and writes two lowercase hex digits, e.g. byte -1 becomes
            // ff, so the text is twice the digest length.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
