/*
 * Timed task that clears feedback messages, resets the dispatcher cache and counters, and runs two
 * cleanup passes over actions, each after a refresh. It then checks and saves the core state.
 * isExpired reports whether more than an hour has passed since setLastTime.
 */
package com.igexin.push.task2;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.core.CoreStateManager;
import com.igexin.push.core.PushActionDispatcher;
import com.igexin.push.core.a.ActionDispatcher;
import com.igexin.push.task2.timer.TimedTask;
import com.igexin.sdk.main.FeedbackImpl;

public class SdkResetTask implements TimedTask {
    public static final String TAG = "com.igexin.push.e.c";

    private static final long ONE_HOUR_MS = 3600000L;
    public long lastTime = 0;

    @Override
    public final void runTask() {
        BaseWorker.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
        FeedbackImpl.getInstance().clearFeedbackMessage();

        PushActionDispatcher.getInstance().resetCache();
        PushActionDispatcher.getInstance().resetCounters();

        ActionDispatcher.refresh();
        ActionDispatcher.clearExpired();

        // Refreshed again so that clearStale works on data reloaded after clearExpired has run.
        ActionDispatcher.refresh();
        ActionDispatcher.clearStale();

        CoreStateManager.getInstance().checkState();
        CoreStateManager.getInstance().saveState();

    }

    @Override
    public final void setLastTime(long l) {
        lastTime = l;
    }

    @Override
    public final boolean isExpired() {
        boolean isExpired = false;
        // The comparison is strict, so exactly 3600000 ms is not yet expired. With lastTime still
        // 0, the first check is always expired.
        if (System.currentTimeMillis() - lastTime > ONE_HOUR_MS) {
            isExpired = true;
        }
        return isExpired;
    }
}
