package com.igexin.base.core.task;

import com.igexin.push.core.ClientSession;
import com.igexin.push.task.DatabaseTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's database tasks on the session's database, one after another on one thread. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Runs the task at once when runNow is set, else queues it; gives false when there is no database. */
    public boolean submit(final DatabaseTask task, boolean runNow, boolean queue) {
        if (ClientSession.Holder.getInstance().dbHelper == null) {
            return false;
        }
        Runnable run = () -> {
            try {
                task.database = ClientSession.Holder.getInstance().dbHelper.getWritableDatabase();
                task.execute();
            } catch (Exception ignored) {
            }
        };
        if (runNow || !queue) {
            run.run();
        } else {
            worker.execute(run);
        }
        return true;
    }
}
