package com.igexin.push.task2;

import com.igexin.common.base.task.TaskManager;

/** Starts the BI record upload. */
public class BiUploadManager {

    /** Uploads the saved BI records, through the task engine. */
    public boolean upload() {
        return TaskManager.getInstance().schedule(new BiUploadTask(this), false, true);
    }
}
