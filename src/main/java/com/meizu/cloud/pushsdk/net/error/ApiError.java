package com.meizu.cloud.pushsdk.net.error;

/** Why a request to the push server failed: the HTTP code (0 when none came), a message and the body. */
public class ApiError {
    private final int code;
    private final String message;
    private final String errorBody;

    public ApiError(int code, String message, String errorBody) {
        this.code = code;
        this.message = message;
        this.errorBody = errorBody;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
