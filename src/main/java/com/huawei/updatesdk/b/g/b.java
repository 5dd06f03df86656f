/*
 * Passes the request and listener unchanged to TaskManager.createTask and returns the task it
 * builds; nothing is added or checked here.
 */
package com.huawei.updatesdk.b.g;

import com.huawei.updatesdk.bean.AppCheckTask;
import com.huawei.updatesdk.framework.support.task.callback.ResponseListener;
import com.huawei.updatesdk.service.config.TaskConfig;
import com.huawei.updatesdk.service.runtime.TaskManager;

/** TaskManager.createTask under the update check's name. */
public final class b {
    public static AppCheckTask a(TaskConfig request, ResponseListener listener) {
        return TaskManager.createTask(request, listener);
    }
}
