package com.igexin.push.core;

/** The period of the service check: the configuration's check time, else an hour. */
public class CheckIntervalProvider {
    private static final CheckIntervalProvider INSTANCE = new CheckIntervalProvider();

    public static CheckIntervalProvider getInstance() {
        return INSTANCE;
    }

    public long getCheckInterval() {
        return PushConfig.checkTime > 0L ? PushConfig.checkTime : 3600000L;
    }
}
