/*
 * Starts application check tasks on the shared core pool and keeps a process-wide list of async
 * tasks. createTask builds the task and starts it at once through logPoolStatus but does not
 * record it; callers add tasks with addTask, which also prunes ones that have ended.
 */
package com.huawei.updatesdk.service.runtime;

import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.common.log.internal.printer.Logger2;
import com.huawei.updatesdk.bean.AppCheckTask;
import com.huawei.updatesdk.framework.support.task.callback.ResponseListener;
import com.huawei.updatesdk.service.config.TaskConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ThreadTask Manager.
 */
public class TaskManager {
    /**
     * A copy-on-write list lets addTask remove entries while iterating, because the loop walks a
     * snapshot.
     */
    private static List<AsyncTask> runningTasks = new CopyOnWriteArrayList<>();

    public static AppCheckTask createTask(TaskConfig taskConfig, ResponseListener responseListener) {
        AppCheckTask appCheckTask = new AppCheckTask(taskConfig, responseListener);
        logPoolStatus(appCheckTask, taskConfig);
        return appCheckTask;
    }

    /**
     * Get a list of running task.
     *
     * @return a list of running tasks
     */
    public static List<AsyncTask> getTasks() {
        // Returns the live list, not a copy, so it reflects every later addTask.
        return runningTasks;
    }

    public static void addTask(AsyncTask task) {
        if (task == null) {
            return;
        }
        for (AsyncTask async : runningTasks) {
            // Finished or cancelled tasks are dropped only when another task is added, so the list
            // can hold ended tasks until then.
            if (async != null && (async.getStatus() == AsyncTask.Status.FINISHED || async.isCancelled())) {
                runningTasks.remove(async);
            }
        }
        runningTasks.add(task);
    }

    /**
     * Logs the core pool status and executes the task on the core pool.
     */
    private static void logPoolStatus(AppCheckTask task, TaskConfig taskConfig) {
        String stringInfo = StringDecoder._se_v1("").intern() + ThreadPools.corePool.getActiveCount()
                + StringDecoder._se_v1("").intern() + ThreadPools.corePool.getTaskCount();
        Logger2.info(StringDecoder._se_v1("").intern(), stringInfo);
        task.executeOn(ThreadPools.corePool);
    }
}
