package com.igexin.base.core.task;

import com.igexin.push.core.ClientSession;
import com.igexin.push.task.DatabaseTask;
import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.scheduler.ScheduledTask;

/** The database tasks' name for the task engine (AlarmTaskScheduler); they run on the session's database. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Hands the task to the engine; gives false when there is no database. */
    public boolean submit(final DatabaseTask task, boolean runNow, boolean queue) {
        if (ClientSession.Holder.getInstance().dbHelper == null) {
            return false;
        }
        return AlarmTaskScheduler.getInstance().runOrSubmit(new ScheduledTask() {
            @Override
            public void execute() {
                task.database = ClientSession.Holder.getInstance().dbHelper.getWritableDatabase();
                task.execute();
            }
        }, runNow, queue);
    }
}
