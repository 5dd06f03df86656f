/*
 * Passes the storage code's tasks to AlarmTaskScheduler.runOrSubmit and returns its result. runNow
 * and queue reach the engine unchanged, and one shared instance serves all callers.
 */
package com.igexin.common.base.task;

import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.scheduler.ScheduledTask;

/** The storage's name for the task engine (AlarmTaskScheduler). */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public boolean schedule(ScheduledTask task, boolean runNow, boolean queue) {
        return AlarmTaskScheduler.getInstance().runOrSubmit(task, runNow, queue);
    }
}
