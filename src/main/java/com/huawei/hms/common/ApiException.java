package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/**
 * An API call that failed with a status.
 */
public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
    }
}
