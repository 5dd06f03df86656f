/*
 * Runs a repeating service check on the interval given by CheckIntervalProvider. Each run records
 * its time in PushConfig. When connected, it hands off to ActionDispatcher.handleConnected;
 * otherwise it logs and reschedules itself. onRestart also reschedules unless the task was
 * cancelled.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.core.CheckIntervalProvider;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.a.ActionDispatcher;

import java.util.concurrent.TimeUnit;

public final class ServiceCheckTask extends TimedTask {
    public static final int taskId = -2147483642;
    private static final String emptyPrefix = "";
    private static ServiceCheckTask instance;

    public ServiceCheckTask() {
        super(CheckIntervalProvider.getInstance().getCheckInterval(), (byte) 0);
        repeating = true;
    }

    public static ServiceCheckTask getInstance() {
        if (instance == null) {
            // The instance is created on the first call.
            instance = new ServiceCheckTask();
        }
        return instance;
    }

    private static void init() {
    }

    @Override
    public final void execute() {
        ActionDispatcher.refreshState();
        ActionDispatcher.checkState();
        // The timestamp is stored on every run, before any branch is taken.
        PushConfig.lastServiceCheckTime = System.currentTimeMillis();
        if (PushConfig.connected) {
            System.currentTimeMillis();
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
            ActionDispatcher.refreshState();
            ActionDispatcher.handleConnected();
            // This branch returns without calling reschedule.
            return;
        }
        BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
        reschedule();
    }

    @Override
    public final int getTaskId() {
        return taskId;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // cancelled is inherited from TimedTask.
        if (!cancelled) {
            reschedule();
        }
    }

    public final void reschedule() {
        // The interval is read again on each call, so a changed value takes effect at the next
        // reschedule.
        schedule(CheckIntervalProvider.getInstance().getCheckInterval(), TimeUnit.MILLISECONDS);
    }
}
