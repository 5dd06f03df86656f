package com.igexin.log.user;

import com.igexin.sdk.IUserLoggerInterface;

/** Where the user log lines go: to the app's logger, or a buffer until it is set. */
public interface UserLogSink {
    void appendPending(String message);

    void flush();

    void setLogger(IUserLoggerInterface logger);

    void write(String message);
}
