package com.getui.gtc.base.log;

/** Turns a record into a line for its destination. */
public interface ILogFormatter {
    void log(int priority, String tag, String msg, Throwable t);
}
