package com.igexin.push.core.task;

import com.igexin.scheduler.ScheduledTask;

/** The keep-alive task of the push core; when it fails, what waits for delivery is dropped. */
public class KeepAliveTask extends ScheduledTask {
    public static final int TYPE = -2043;

    public KeepAliveTask() {
        super(TYPE);
    }
}
