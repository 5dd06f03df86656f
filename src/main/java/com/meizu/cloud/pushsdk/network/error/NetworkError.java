/*
 * Adds no state. Each getter returns the matching ApiError value, and the detail is the response
 * body, or null when none was read.
 */
package com.meizu.cloud.pushsdk.network.error;

import com.meizu.cloud.pushsdk.net.error.ApiError;

/** {@link ApiError} under the names the register task reads. */
public class NetworkError extends ApiError {

    public NetworkError(int code, String message, String errorBody) {
        super(code, message, errorBody);
    }

    public int getErrorCode() {
        return getCode();
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorDetail() {
        return getErrorBody();
    }
}
