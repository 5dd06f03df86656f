package com.getui.gtc.request;

import java.util.Map;

/**
 * Hears how a config request ended. The reply comes as {@link #onSuccess(String)} with its raw text and
 * {@link #onResult(Map, Map)} with its header and body maps, which by default goes on to
 * {@link #onSuccess(Map, Map)}; an error comes as {@link #onError(Exception)}, which by default goes on to
 * {@link #onFailure(String)}.
 */
public abstract class RequestCallback {

    public void onSuccess(String response) {
    }

    public void onResult(Map<String, String> headers, Map<String, String> body) {
        onSuccess(headers, body);
    }

    public void onError(Exception e) {
        onFailure(String.valueOf(e));
    }

    public void onFailure(String message) {
    }

    public void onSuccess(Map<String, String> headers, Map<String, String> body) {
    }
}
