package com.igexin.push.task2;

import com.igexin.common.base.task.TaskManager;
import com.igexin.push.task2.timer.TimedTask;

/** Starts the BI record upload, and runs the housekeeping jobs whose time has come. */
public class BiUploadManager {

    /** Uploads the saved BI records, through the task engine. */
    public boolean upload() {
        return TaskManager.getInstance().schedule(new BiUploadTask(this), false, true);
    }

    public void check(TimedTask task) {
        if (task.isExpired()) {
            task.setLastTime(System.currentTimeMillis());
            task.runTask();
        }
    }
}
