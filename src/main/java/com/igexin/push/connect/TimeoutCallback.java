package com.igexin.push.connect;

import com.igexin.log.BaseWorker;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.scheduler.TimeoutHandler;

import java.util.concurrent.TimeUnit;

/** A sent packet's reply is overdue once its timeout (seconds) has passed since it was sent. */
public class TimeoutCallback implements TimeoutHandler {

    @Override
    public boolean isTimedOut(long now, ScheduledTask task) {
        return getRemaining(now, task) <= 0L;
    }

    @Override
    public long getRemaining(long now, ScheduledTask task) {
        return task.startTime + TimeUnit.SECONDS.toMillis(task.timeout) - now;
    }

    @Override
    public void onTimeout() {
        BaseWorker.log(TimeoutCallback.class.getSimpleName());
    }
}
