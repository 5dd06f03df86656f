package com.igexin.base.core.codec;

import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.scheduler.ScheduledTask;

/** The HTTP tasks' name for the task engine (AlarmTaskScheduler). */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Queues a result for delivery to the registered task handlers. */
    public boolean dispatch(Object result) {
        return AlarmTaskScheduler.getInstance().dispatchFailed(result);
    }

    public void wakeUp() {
        AlarmTaskScheduler.getInstance().interruptDispatch();
    }

    public boolean schedule(ScheduledTask task, boolean runNow, boolean queue) {
        return AlarmTaskScheduler.getInstance().runOrSubmit(task, runNow, queue);
    }
}
