/*
 * Runs a repeating poll that looks for a dropped push connection and brings the reconnect forward.
 * Its first period is one week, and each run schedules the next one after pollingInterval. When
 * the connection is down and every precondition holds, it swaps in a fresh RetryDelay policy and
 * asks the shared HeartbeatTask for a run in 100 ms. start submits the task to the TaskExecutor
 * only the first time it is called.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.task.ClientState;
import com.igexin.push.task.RetryDelay;
import com.igexin.push.util.ConnectionUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTask extends TimedTask {
    public static final int taskId = 20160629;
    public static final long weekIntervalMs = 604800000;
    private static final String TAG = "PollingTimerTask";
    /**
     * The interval is copied from ConfigFlags when the task is built, so later changes to the flag
     * don't reach this instance.
     */
    private long pollingInterval = ConfigFlags.pollingInterval;
    /**
     * This flag records whether the task has already been submitted, so start submits it only
     * once.
     */
    private AtomicBoolean scheduled = new AtomicBoolean(false);

    public PollingTask() {
        super(weekIntervalMs, (byte) 0);
        repeating = true;
    }

    private void scheduleAfter(long delayMs) {
        schedule(delayMs, TimeUnit.MILLISECONDS);
    }

    private static PollingTask getHolder() {
        return SingletonHolder.getInstance();
    }

    @Override
    public final void execute() {
        // The next poll is scheduled first, so it happens whether or not the reconnect branch
        // runs.
        schedule(this.pollingInterval, TimeUnit.MILLISECONDS);
        boolean silentPeriod = ConnectionUtils.isInSilentPeriod(System.currentTimeMillis());
        if (!PushConfig.connected && PushConfig.networkAvailable && PushConfig.pushEnabled && PushConfig.sdkStarted && !silentPeriod && ConnectionUtils.isReconnectAllowed()) {
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
            ClientState clientState = ClientState.Holder.getInstance();
            // The policy is replaced only when the client is active and already has a policy of
            // some other type.
            if (clientState.active && clientState.retryPolicy != null && !(clientState.retryPolicy instanceof RetryDelay)) {
                clientState.retryPolicy = new RetryDelay();
            }
            // The shared delay is set to 100 ms before HeartbeatTask reads it.
            PushConfig.reconnectDelay = 100;
            HeartbeatTask.getInstance().scheduleDelayed(PushConfig.reconnectDelay);
        }
    }

    @Override
    public final int getTaskId() {
        return taskId;
    }

    public final void start() {
        if (!this.scheduled.get()) {
            TaskExecutor.getInstance().submit(this, false, true);
            this.scheduled.set(true);
        }
        // Each call reschedules, even when the task was submitted earlier.
        scheduleAfter(this.pollingInterval);
    }

    public final void scheduleWeekly() {
        schedule(weekIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * INSTANCE is created when this class is first initialized, which the JVM does once and
     * thread-safely.
     */
    public static final class SingletonHolder {
        private static final PollingTask INSTANCE = new PollingTask();

        private SingletonHolder() {
        }

        public static PollingTask getInstance() {
            return INSTANCE;
        }
    }
}
