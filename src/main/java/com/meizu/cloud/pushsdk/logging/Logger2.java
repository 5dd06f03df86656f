package com.meizu.cloud.pushsdk.logging;

/** A logger that buffers lines and writes them to files under a log path. */
public interface Logger2 {

    void setLogPath(String logPath);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void logError(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void flush(boolean background);

    boolean isDebugEnabled();

    void setDebugEnabled(boolean debugEnabled);
}
