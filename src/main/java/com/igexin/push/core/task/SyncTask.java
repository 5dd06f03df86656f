package com.igexin.push.core.task;

import com.igexin.scheduler.ScheduledTask;

/** The sync task of the push core; when it fails, what waits for delivery is dropped. */
public class SyncTask extends ScheduledTask {
    public static final int TYPE = -2044;

    public SyncTask() {
        super(TYPE);
    }
}
