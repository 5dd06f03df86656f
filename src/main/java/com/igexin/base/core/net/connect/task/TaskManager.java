package com.igexin.base.core.net.connect.task;

import com.igexin.connect.task.ConnectionDispatcher;

/** What the check alarm runs: the sweep of the sent tasks that wait for a reply. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void cancelAll() {
        ConnectionDispatcher.getInstance().dispatch(TaskManager.class.getSimpleName());
    }
}
