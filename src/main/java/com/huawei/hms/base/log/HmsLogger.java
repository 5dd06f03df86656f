package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

/**
 * logger
 */
public class HmsLogger {
    public static final LogPrinter printer;
    public String tag;
    public int level = Log.INFO;

    static {
        printer = new LogcatPrinter();
    }

    public final LogEntry newEntry(int level, String module, String message, Throwable throwable) {
        LogEntry entry = new LogEntry(8, module, level, tag);
        entry.append(message);
        entry.appendThrowable(throwable);
        return entry;
    }

    /**
     * log
     *
     * @param level   loglevel
     * @param module  log module
     * @param message log msg
     */
    public void log(int level, String module, String message) {
        if (isLoggable(level)) {
            LogEntry entry = newEntry(level, module, message, null);
            String formatMsg = entry.formatHeader() + entry.formatMessage();
            printer.println(formatMsg, level, module, message);
        }
    }

    /**
     * logThrowable
     *
     * @param level     loglevel
     * @param module    log module
     * @param message   logmsg
     * @param throwable throwable whose stack trace is appended
     */
    public void logThrowable(int level, String module, String message, Throwable throwable) {
        if (isLoggable(level)) {
            LogEntry entry = newEntry(level, module, message, throwable);
            String formatMsg = entry.formatHeader() + entry.formatMessage();
            printer.println(formatMsg, level, module,
                    message + "\n" + Log.getStackTraceString(throwable));
        }
    }

    /**
     * init hmslogger
     *
     * @param context context
     * @param level   loglevel
     * @param tag     logtag
     */
    public void init(Context context, int level, String tag) {
        this.level = level;
        this.tag = tag;
        printer.init(context, StringDecoder._se_v1("").intern());
    }

    /**
     * log at info level regardless of the configured level
     *
     * @param module  logmodule
     * @param message logmsg
     */
    public void logInfo(String module, String message) {
        LogEntry entry = newEntry(Log.INFO, module, message, null);
        String formatMsg = entry.formatHeader() + "\n" + entry.formatMessage();
        printer.println(formatMsg, Log.INFO, module, message);
    }

    public boolean isLoggable(int level) {
        return level >= this.level;
    }
}
