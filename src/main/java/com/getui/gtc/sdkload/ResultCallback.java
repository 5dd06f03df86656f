/*
 * Single-method listener told, as a boolean, whether an operation succeeded.
 */
package com.getui.gtc.sdkload;

public interface ResultCallback {
    void onResult(boolean success);
}
