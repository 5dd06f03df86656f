package com.huawei.hms.common.internal;

/**
 * The error code and reason of a reply from the core service.
 */
public class ResponseErrorCode {
    private final int errorCode;
    private final String errorReason;

    public ResponseErrorCode(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
