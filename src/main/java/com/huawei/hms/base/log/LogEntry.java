/*
 * Builds one log record: the constructor stores the level, module and tag, then immediately
 * records the time, thread id, process id and the caller's file and line from the current stack.
 * Message text is added through append and appendThrowable, and the entry is rendered either as
 * separate header and message strings, as HmsLogger does, or joined by toString. The caller lookup
 * depends on the entry being created at a fixed call depth, which HmsLogger.newEntry fixes by
 * passing 8.
 */
package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * logentry
 */
public class LogEntry {
    /**
     * Filled only when the stack is deeper than stackIndex; otherwise it stays null and lineNumber
     * stays 0, and the header shows those values.
     */
    public String fileName;

    public int pid;

    public int lineNumber;

    public final StringBuilder message = new StringBuilder();

    /**
     * Replaced only when the constructor receives a non-null tag.
     */
    public String tag = StringDecoder._se_v1("").intern();

    public long timestamp = 0L;

    public long threadId = 0L;

    /**
     * Index into the array from Thread.getStackTrace taken inside captureCallerInfo, so it counts
     * frames from that call down to the logging caller.
     */
    public int stackIndex;

    public String module;

    public int level;

    /**
     * LogEntry public construct method
     *
     * @param frames stack frame index of the caller
     * @param module logmodule
     * @param level  loglevel
     * @param tag    logtag
     */
    public LogEntry(int frames, String module, int level, String tag) {
        this.stackIndex = frames;
        this.module = module;
        this.level = level;
        if (tag != null) {
            this.tag = tag;
        }
        // Runs last in the constructor, so the timestamp is the creation time and the stack depth
        // is measured from here; calling it from elsewhere would select a different frame.
        captureCallerInfo();
    }

    /**
     * Values other than the four mapped levels print as their number, for example Log.VERBOSE
     * becomes "2".
     */
    public static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return StringDecoder._se_v1("").intern();
            case Log.INFO:
                return StringDecoder._se_v1("").intern();
            case Log.WARN:
                return StringDecoder._se_v1("").intern();
            case Log.ERROR:
                return StringDecoder._se_v1("").intern();
            default:
                return String.valueOf(level);
        }
    }

    /**
     * log msg
     *
     * @param object object to append
     * @param <T>    object
     * @return this entry
     */
    public <T> LogEntry append(T object) {
        message.append(object);
        return this;
    }

    /**
     * append
     *
     * @param throwable throwable whose stack trace is appended
     * @return this entry
     */
    public LogEntry appendThrowable(Throwable throwable) {
        // The line break is added even when the throwable is null, which HmsLogger.log passes, so
        // such entries end with a trailing newline.
        append('\n').append(Log.getStackTraceString(throwable));
        return this;
    }

    /**
     * append msg
     *
     * @return formatted message
     */
    public String formatMessage() {
        StringBuilder builder = new StringBuilder();
        appendMessage(builder);
        return builder.toString();
    }

    public final StringBuilder appendMessage(StringBuilder builder) {
        // The leading space separates the message from the header when the two are concatenated.
        builder.append(' ');
        builder.append(this.message.toString());
        return builder;
    }

    public final LogEntry captureCallerInfo() {
        timestamp = System.currentTimeMillis();

        Thread thread = Thread.currentThread();
        this.threadId = thread.getId();
        this.pid = android.os.Process.myPid();

        StackTraceElement[] frames = thread.getStackTrace();
        // Prevents an out-of-bounds read when the stack is shallower than the requested frame.
        if (frames.length > stackIndex) {
            StackTraceElement element = frames[stackIndex];
            fileName = element.getFileName();
            lineNumber = element.getLineNumber();
        }
        return this;
    }

    public final StringBuilder appendHeader(StringBuilder builder) {
        Locale locale = Locale.getDefault();
        String pattern = StringDecoder._se_v1("").intern();
        // A new formatter is built on each call from the decoded pattern and the current default
        // locale.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        builder.append('[').append(formatter.format(timestamp))
                .append(' ').append(levelName(level))
                .append('/').append(tag)
                .append('/').append(module)
                .append(' ').append(pid)
                .append(':').append(threadId)
                .append(' ').append(fileName)
                .append(':').append(lineNumber)
                .append(']');
        return builder;
    }

    /**
     * format head
     *
     * @return header
     */
    public String formatHeader() {
        StringBuilder builder = new StringBuilder();
        appendHeader(builder);
        return builder.toString();
    }

    /**
     * entry to string
     *
     * @return string
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Gives the same text as formatHeader() + formatMessage().
        appendHeader(builder);
        appendMessage(builder);
        return builder.toString();
    }
}
