/*
 * Turns a request exception into a small integer error code by testing its type.
 */
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Error codes reported for the exceptions of a request.
 */
public class ExceptionCode {
    public static final int UNKNOWN_HOST = 1;
    public static final int CONNECT_FAILED = 2;
    public static final int TIMEOUT = 3;
    public static final int SSL_FAILED = 4;
    public static final int IO_FAILED = 5;
    public static final int OTHER = 6;

    /**
     * UnknownHostException, ConnectException, SocketTimeoutException and SSLException all extend
     * IOException, so they are tested before the IOException branch; otherwise each would report
     * IO_FAILED. A null or non-IO exception gives OTHER.
     */
    public static int getErrorCodeFromException(Exception exception) {
        if (exception instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        } else if (exception instanceof ConnectException) {
            return CONNECT_FAILED;
        } else if (exception instanceof SocketTimeoutException) {
            return TIMEOUT;
        } else if (exception instanceof SSLException) {
            return SSL_FAILED;
        } else if (exception instanceof IOException) {
            return IO_FAILED;
        }
        return OTHER;
    }
}
