/*
 * Starts the SDK's platform tasks from static entry points. Each call builds a fresh task with a
 * new PushApiRequests for the given context and the executor from ExecutorFactory, points it at
 * the calling app's own package, then executes it. Binding and unbinding an alias share one path
 * and differ only in the operation code. No state is kept between calls.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.api.PushApiRequests;
import com.meizu.cloud.pushsdk.platform.task.NotificationTask;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.platform.task.SubAliasTask;
import com.meizu.cloud.pushsdk.support.util.executor.ExecutorFactory;

/**
 * The SDK's calls for the app: register, bind and unbind an alias, clear the notifications. Each
 * runs its platform task on the SDK's worker thread; the answers come back to
 * {@link NotificationService}.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        RegisterTask task = new RegisterTask(context, appId, appKey, new PushApiRequests(context), ExecutorFactory.getExecutor());
        // The target package is set before execute, so the task already knows which app it works
        // for when it runs.
        task.setTargetPackage(context.getPackageName());
        task.execute();
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        runAliasTask(context, appId, appKey, pushId, alias, 0);
    }

    public static void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        runAliasTask(context, appId, appKey, pushId, alias, 1);
    }

    /**
     * The operation is 0 from subScribeAlias and 1 from unSubScribeAlias. Alias, package and
     * operation are all set before execute.
     */
    private static void runAliasTask(Context context, String appId, String appKey, String pushId, String alias, int operation) {
        SubAliasTask task = new SubAliasTask(context, appId, appKey, pushId, new PushApiRequests(context), ExecutorFactory.getExecutor());
        task.setTargetPackage(context.getPackageName());
        task.setAlias(alias);
        task.setAliasOperation(operation);
        task.execute();
    }

    public static void clearNotification(Context context) {
        // No app id or key is passed: the clear task is built with null for both.
        NotificationTask task = new NotificationTask(context, null, null, new PushApiRequests(context), ExecutorFactory.getExecutor());
        task.setTargetPackage(context.getPackageName());
        task.execute();
    }
}
