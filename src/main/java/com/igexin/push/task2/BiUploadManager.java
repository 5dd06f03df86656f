package com.igexin.push.task2;

import com.igexin.push.task2.timer.TimedTask;

/** The BI upload's owner: it runs the housekeeping jobs whose time has come. */
public class BiUploadManager {

    public void check(TimedTask task) {
        if (task.isExpired()) {
            task.setLastTime(System.currentTimeMillis());
            task.runTask();
        }
    }
}
