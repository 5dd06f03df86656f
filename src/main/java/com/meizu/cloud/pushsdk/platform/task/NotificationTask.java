/*
 * Removes posted notifications for a target package in one of three modes chosen by type: 0 clears
 * all of the package's notifications, 1 cancels the listed ids, and 2 cancels by tag. The setters
 * must fill type, ids and tag before use. isConfigured checks that the chosen mode has its input,
 * buildIntent and getExtraIntents describe the request as intents, and queryStatus performs the
 * cancellation directly through NotificationHelper. No status is ever produced: handleStatus is
 * empty, and createErrorStatus, createFallbackStatus and queryStatus all return null.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.common.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.api.PushApiRequests;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotificationTask extends AbstractPushTask {

    /**
     * Mode selector: 0 cancels everything for the package, 1 cancels by id and 2 cancels by tag;
     * any other value fails isConfigured.
     */
    private int type;
    private String tag;
    private int[] notifyIds;

    public NotificationTask(Context context, String appId, String appKey,
        PushApiRequests sender,
        ScheduledExecutorService executor) {
        super(context, appId, appKey, sender, executor);
        // enabled comes from the MinSdkChecker small-icon support check, so it depends on the
        // platform rather than on any constructor argument.
        enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    public NotificationTask(Context context, ScheduledExecutorService executor, boolean serviceRequired) {
        // Leaves appId, appKey and the request sender null; this class never reads any of them.
        this(context, null, null, null, executor);
        this.serviceRequired = serviceRequired;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Keeps the varargs array reference. A call with no ids gives an empty array, which fails
     * isConfigured for type 1, while a null array makes getExtraIntents return null.
     */
    public void setNotifyIds(int... ids) {
        notifyIds = ids;
    }

    @Override
    public boolean isConfigured() {
        boolean configured = true;
        if (type == 0) {
            return true;
        }
        // Type 1 needs notification ids, type 2 needs a tag
        if ((notifyIds == null || notifyIds.length <= 0 || type != 1) && (type != 2
            || TextUtils.isEmpty(tag))) {
            // Example: type 1 with ids {3,5} makes the first clause false, so it stays configured.
            // Type 2 with an empty tag, or type 3 with anything, makes both clauses true and lands
            // here.
            configured = false;
        }
        return configured;
    }

    @Override
    public BasicPushStatus createErrorStatus() {
        return null;
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode("")
            .intern()
            , context.getPackageName
                ());
        intent.putExtra(StringDecoder.decode("")
            .intern
                (), getTaskType());
        intent.putExtra(StringDecoder.decode("")
                .intern(),
            type);
        // Type 1 yields a null intent, since its per-id requests are built by getExtraIntents.
        // Type 0 and other values return the base intent without a tag, and only type 2 gets the
        // tag extra below.
        if (type != 2) {
            if (type == 1) {
                intent = null;
            }
            return intent;
        }
        intent.putExtra(StringDecoder.decode("")
            .intern
                (), tag);
        return intent;
    }

    @Override
    public Intent[] getExtraIntents() {
        Intent[] intents;
        // Builds one intent per notification id, each repeating package name, task type and mode
        // and carrying the id as a string; ids {3,5} give two intents with "3" and "5". With no
        // ids set it returns null, not an empty array.
        if (notifyIds != null) {
            intents = new Intent[notifyIds.length];
            for (int i = 0; i < notifyIds.length; i++) {
                DebugLogger.i(StringDecoder.decode("")
                    .intern
                        (),
                    StringDecoder.decode("")
                        .intern() + notifyIds[i] +
                        StringDecoder.decode("")
                            .intern());
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode("")
                    .intern
                        (), context.getPackageName());
                intent.putExtra(StringDecoder.decode("")
                    .intern
                        (), getTaskType());
                intent.putExtra(StringDecoder.decode("")
                    .intern
                        (), type);
                intent.putExtra(StringDecoder.decode("")
                    .intern
                        (), "" + notifyIds[i]);
                intents[i] = intent;
            }
        } else {
            intents = null;
        }
        return intents;
    }

    @Override
    public BasicPushStatus queryStatus() {
        // Performs the cancellation itself rather than querying anything, and returns null in
        // every branch.
        if (type != 0) {
            if (type == 1) {
                if (notifyIds != null) {
                    int[] ids = notifyIds;
                    for (int i : ids) {
                        DebugLogger.e(StringDecoder.decode("")
                            .intern
                                (),
                            StringDecoder.decode("").intern() + i);
                        NotificationHelper.cancelById(context, targetPackage, i);
                    }
                }
            } else if (type == 2) {
                NotificationHelper.cancelByTag(context, targetPackage, tag);
            }
        } else {
            // When small-icon support is missing, cancelAll is called first; in both cases
            // cancelAllForPackage then runs for targetPackage.
            if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                DebugLogger.e(StringDecoder.decode("")
                    .intern
                        (),
                    StringDecoder.decode("")
                        .intern());
                NotificationHelper.cancelAll(context);
            }
            NotificationHelper.cancelAllForPackage(context, targetPackage);
        }
        return null;
    }

    @Override
    public BasicPushStatus createFallbackStatus() {
        return null;
    }

    @Override
    public int getTaskType() {
        // Fixed task-type code 64, written into every intent this class builds.
        return 64;
    }
}
