package com.igexin.base.common.log.writer;

import com.igexin.log.user.LogServiceClient;

/** The connection's name for the user log: lines go to the app's logger. */
public class LogWriter {
    private static final LogWriter INSTANCE = new LogWriter();

    public static LogWriter getInstance() {
        return INSTANCE;
    }

    public void write(String message) {
        LogServiceClient.getInstance().log(message);
    }
}
