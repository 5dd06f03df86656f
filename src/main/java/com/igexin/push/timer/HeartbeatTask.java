/*
 * Runs a repeating check that decides whether to reconnect the push connection. Each run samples
 * the network, reads the shared PushConfig flags and picks one of three outcomes: wait 20 minutes
 * when a precondition fails or the connection is already up, call ServiceControl to reconnect and
 * wait 30 minutes when a client id or registration exists, or wait 15 minutes otherwise. Runs less
 * than 2.5 seconds apart raise a shared counter that, past 30, triggers a new id and an account
 * reset. One lazily created instance is shared, and PollingTask calls scheduleDelayed on it to
 * bring a run forward.
 */
package com.igexin.push.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.ServiceControl;
import com.igexin.push.core.a.ActionDispatcher;
import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.core.store.SaveStringTask;
import com.igexin.push.util.ConnectionUtils;

import java.util.concurrent.TimeUnit;

public final class HeartbeatTask extends TimedTask {
    public static final int taskId = -2147483641;
    private static final String emptyPrefix = "";
    private static HeartbeatTask instance;
    /**
     * Wall-clock time of the last reconnect attempt, used to spot runs that come less than 2.5
     * seconds apart.
     */
    private long lastRunTime;
    /**
     * Baseline on the elapsedRealtime clock, so wall-clock changes don't affect the 72-second
     * window.
     */
    public long lastWakeTime;

    private HeartbeatTask() {
        // The first run comes after 1200000 ms, which is 20 minutes.
        super(1200000, (byte) 0);
        repeating = true;
        this.lastRunTime = System.currentTimeMillis();
        this.lastWakeTime = SystemClock.elapsedRealtime();
    }

    private void setLastWakeTime(long wakeTime) {
        this.lastWakeTime = wakeTime;
    }

    /**
     * A static synchronized method and the inner block both lock HeartbeatTask.class, so the
     * nested lock is reentrant and only one instance is ever created here.
     */
    public static synchronized HeartbeatTask getInstance() {
        HeartbeatTask heartbeatTask;
        synchronized (HeartbeatTask.class) {
            if (instance == null) {
                instance = new HeartbeatTask();
            }
            heartbeatTask = instance;
        }
        return heartbeatTask;
    }

    private void rescheduleDefault() {
        scheduleDelayed(PushConfig.reconnectDelay);
    }

    /**
     * PollingTask calls this with a delay of 100 ms to force an early reconnect check.
     */
    public final void scheduleDelayed(long delayMs) {
        BaseWorker.log(StringDecoder.decode("").intern().concat(String.valueOf(delayMs)));
        schedule(delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void execute() {
        ActionDispatcher.refreshState();
        ActionDispatcher.checkState();
        boolean silentPeriod = ConnectionUtils.isInSilentPeriod(System.currentTimeMillis());
        boolean reconnectAllowed = ConnectionUtils.isReconnectAllowed();
        // The result is stored in shared config, so other tasks read the value sampled by this
        // run.
        PushConfig.networkAvailable = ConnectionUtils.isNetworkConnected();
        boolean connected = PushConfig.connected;
        boolean pushEnabled = PushConfig.pushEnabled;
        boolean sdkStarted = PushConfig.sdkStarted;
        BaseWorker.log(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.networkAvailable).append(StringDecoder.decode("").intern()).append(PushConfig.connected).append(StringDecoder.decode("").intern()).append(PushConfig.pushEnabled).append(StringDecoder.decode("").intern()).append(PushConfig.sdkStarted).append(StringDecoder.decode("").intern()).append(silentPeriod).append(StringDecoder.decode("").intern()).append(reconnectAllowed).toString());
        Object[] logArgs;
        // The task waits 20 minutes if it has no network, push or the SDK is off, it is already
        // connected, it is in the silent period, or reconnecting is not allowed.
        if (!PushConfig.networkAvailable || !PushConfig.pushEnabled || !PushConfig.sdkStarted || PushConfig.connected || silentPeriod || !reconnectAllowed) {
            logArgs = new Object[0];
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), logArgs);
            schedule(1200000, TimeUnit.MILLISECONDS);
        } else if (ConnectionUtils.isRegistered() || !TextUtils.isEmpty(PushConfig.clientId)) {
            logArgs = new Object[0];
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), logArgs);
            // For example, runs at t and at t+1000 ms are only 1000 ms apart, so the counter rises
            // by one. Runs 3000 ms apart leave it unchanged.
            if (System.currentTimeMillis() - this.lastRunTime < 2500) {
                PushConfig.reconnectCount++;
            }
            // Too many rapid reconnects: regenerate the id, save it and reset the account
            if (PushConfig.reconnectCount > 30 && Math.abs(SystemClock.elapsedRealtime() - this.lastWakeTime) < 72000.0d) {
                ConfigStore.getInstance();
                String clientId = PushConfig.clientId;
                BaseWorker.log(ConfigStore.LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.clientId);
                // The old deviceId is cleared before generateId is called. The value it leaves in
                // PushConfig.deviceId is then handed to a SaveStringTask on the TaskExecutor.
                PushConfig.deviceId = null;
                ConfigStore.generateId();
                ConfigStore configStore = ConfigStore.getInstance();
                String deviceId = PushConfig.deviceId;
                TaskExecutor.getInstance().submit(new SaveStringTask(configStore, deviceId), false, true);
                ConfigStore.getInstance().resetAccount();
                // Resetting the counter and the wake baseline means another 31 rapid runs are
                // needed before a new id is made.
                PushConfig.reconnectCount = 0;
                getInstance().setLastWakeTime(SystemClock.elapsedRealtime());
            }
            // lastRunTime is updated only on this reconnect path.
            this.lastRunTime = System.currentTimeMillis();
            ServiceControl.prepareReconnect();
            ServiceControl.reconnect();
            // 1800000 ms is 30 minutes.
            schedule(1800000, TimeUnit.MILLISECONDS);
        } else {
            // 900000 ms is 15 minutes.
            schedule(900000, TimeUnit.MILLISECONDS);
            logArgs = new Object[0];
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), logArgs);
        }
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
    }
}
