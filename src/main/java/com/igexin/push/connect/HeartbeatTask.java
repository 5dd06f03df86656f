/*
 * Singleton timer task that, on each run, resets its interval to
 * ConnectConstants.HEARTBEAT_INTERVAL and records current network availability in PushConfig. When
 * the network is up, it also asks XfrManager to refresh the active channel. Once stopTask sets the
 * stopped flag, runs only log and return.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.core.PushConfig;
import com.igexin.push.timer.TimedTask;
import com.igexin.push.util.NetworkUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTask extends TimedTask {
	private static final String TAG = new StringBuilder(StringDecoder._se_v1("").intern())
			.append(HeartbeatTask.class.getName()).toString();
	private boolean stopped;

	public static final AtomicBoolean running = new AtomicBoolean(false);

    private static HeartbeatTask instance = null;

    private HeartbeatTask() {
        // Setting repeating asks the timer to run the task again after each run.
        super(10L, (byte) 0);
		repeating = true;
	}

    public static synchronized HeartbeatTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTask();
        }
        return instance;
    }

    private void schedule(long heartbeatInterval) {
        super.setInterval(heartbeatInterval, TimeUnit.MILLISECONDS);
    }

	@Override
	public final void execute() {
        long heartbeatInterval = ConnectConstants.HEARTBEAT_INTERVAL;

        // The interval is reapplied before the stopped check, so even a stopped run resets it.
        schedule(heartbeatInterval);

		if (stopped) {
			BaseWorker.log(TAG + StringDecoder._se_v1("").intern());
			return;
		}

        String intervalLabel = StringDecoder._se_v1("").intern();
		// The interval is logged in seconds; for example, 30000 ms logs 30.
		BaseWorker.log(TAG + intervalLabel + (heartbeatInterval / 1000L) + StringDecoder._se_v1("").intern());

        // Stored globally on every run, whether or not a refresh follows.
        PushConfig.networkAvailable = NetworkUtil.isNetworkAvailable();

        if (PushConfig.networkAvailable) {
            XfrManager.getInstance().refresh();
        } else {
            BaseWorker.log(TAG + intervalLabel + (heartbeatInterval / 1000L) + StringDecoder._se_v1("").intern());
        }

    }

	public final void stopTask() {
		// Both flags are set before cancelling, so any run that reaches its stopped check
		// afterwards returns without refreshing.
		repeating = false;
		stopped = true;
		cancelTask();
	}

	@Override
	public final int getVersion() {
		return 20150607;
	}
}
