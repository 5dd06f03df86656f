/*
 * Forwards the timers' tasks to the AlarmTaskScheduler singleton through one shared instance, and
 * each method gives back the engine call's result.
 */
package com.igexin.base.core.task;

import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.scheduler.ScheduledTask;

/** The timers' name for the task engine (AlarmTaskScheduler). */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public boolean enqueue(ScheduledTask task, boolean first) {
        return AlarmTaskScheduler.getInstance().submit(task, first);
    }

    /**
     * runNow and queue reach runOrSubmit unchanged.
     */
    public boolean submit(ScheduledTask task, boolean runNow, boolean queue) {
        return AlarmTaskScheduler.getInstance().runOrSubmit(task, runNow, queue);
    }
}
