package com.getui.gtc.base.log;

/** Where a formatted line ends up. */
public interface ILogDestination {
    void log(int priority, String tag, String msg);
}
