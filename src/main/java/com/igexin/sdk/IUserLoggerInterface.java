package com.igexin.sdk;

/** The app's logger of the SDK's user log lines. */
public interface IUserLoggerInterface {
    void log(String message);
}
