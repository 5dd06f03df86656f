/*
 * Holds either a value or a NetworkError, and is made only through success and failure.
 */
package com.meizu.cloud.pushsdk.networking.response;

import com.meizu.cloud.pushsdk.network.error.NetworkError;

/** The answer of the push server: the body on success, else the error. */
public class TokenResult<T> {
    private final T result;
    private final NetworkError error;

    private TokenResult(T result, NetworkError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> TokenResult<T> success(T result) {
        return new TokenResult<>(result, null);
    }

    public static <T> TokenResult<T> failure(NetworkError error) {
        return new TokenResult<>(null, error);
    }

    /**
     * Success depends only on the error being null, so success(null) still counts as success, and
     * getResult is null after any failure.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public NetworkError getError() {
        return error;
    }
}
