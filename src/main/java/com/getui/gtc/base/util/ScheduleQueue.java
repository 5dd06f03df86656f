package com.getui.gtc.base.util;

import apkmanager.stringen.v1.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;

/** One background thread that runs the GTC jobs in turn, at once or after a delay. */
public final class ScheduleQueue {
    private static final ScheduleQueue instance = new ScheduleQueue();
    private final Handler handler;

    private ScheduleQueue() {
        HandlerThread thread = new HandlerThread(StringDecoder._se_v1("").intern());
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ScheduleQueue getInstance() {
        return instance;
    }

    public void addSchedule(Runnable runnable) {
        handler.post(runnable);
    }

    public void addSchedule(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
