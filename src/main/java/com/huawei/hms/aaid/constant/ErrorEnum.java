/*
 * Maps numeric push API error codes to constants, and turns a constant into an ApiException that
 * carries its code and message.
 */
package com.huawei.hms.aaid.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/**
 * Known error codes of the push API.
 */
public enum ErrorEnum {
    ERROR_UNKNOWN(-1, "");

    private final int code;
    private final String message;

    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Linear search over values(); any code not matched falls back to ERROR_UNKNOWN.
     */
    public static ErrorEnum fromCode(int code) {
        for (ErrorEnum errorEnum : values()) {
            if (errorEnum.code == code) {
                return errorEnum;
            }
        }
        return ERROR_UNKNOWN;
    }

    public ApiException toApiException() {
        return new ApiException(new Status(code, message));
    }
}
