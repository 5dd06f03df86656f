package com.igexin.codec;

import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.scheduler.ScheduledTask;
import com.igexin.scheduler.data.ReceivedData;

/** The connection's name for the task engine (AlarmTaskScheduler). */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Arms the check alarm, which sweeps the sent tasks that wait for a reply. */
    public void scheduleAlarm(long triggerTime) {
        AlarmTaskScheduler.getInstance().scheduleExact(triggerTime);
    }

    public void cancelAlarm() {
        AlarmTaskScheduler.getInstance().cancelCheck();
    }

    public boolean execute(ScheduledTask task, boolean first) {
        return AlarmTaskScheduler.getInstance().submit(task, first);
    }

    public boolean post(ScheduledTask task) {
        return AlarmTaskScheduler.getInstance().submit(task, false);
    }

    /** Queues a data item for delivery to the registered task handlers. */
    public boolean postData(ReceivedData data) {
        return AlarmTaskScheduler.getInstance().dispatchFailed(data);
    }

    public void wakeUp() {
        AlarmTaskScheduler.getInstance().interruptDispatch();
    }
}
