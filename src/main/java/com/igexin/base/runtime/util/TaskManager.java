/*
 * Hands database tasks to the core task manager's submit. That call gives false when there is no
 * database, and otherwise runs the task on the session's writable database.
 */
package com.igexin.base.runtime.util;

import com.igexin.push.task.DatabaseTask;

/** The runtime's name for the database task manager. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public boolean addTask(DatabaseTask task, boolean runNow, boolean queue) {
        return com.igexin.base.core.task.TaskManager.getInstance().submit(task, runNow, queue);
    }
}
