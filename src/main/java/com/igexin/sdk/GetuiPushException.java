package com.igexin.sdk;

/** A fault in the app's setup of the push SDK. */
public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
