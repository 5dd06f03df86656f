/*
 * Works out how long to wait before the next retry and returns that wait. It first reads device
 * status and refreshes the shared network flag, then logs the combined state. When any
 * precondition fails, it returns a fixed 1200000. Otherwise it advances the shared
 * `PushConfig.retryDelay` and returns it, so each successful call lengthens the next wait.
 */
package com.igexin.push.task;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.BaseWorker;
import com.igexin.push.core.PushConfig;
import com.igexin.push.device.DeviceStatus;

public final class RetryDelay implements DelayProvider {
    public static final String TAG = "";

    @Override
    public final long nextDelay() {
        boolean paused = DeviceStatus.isPausedAt(System.currentTimeMillis());
        boolean ready = DeviceStatus.isReady();
        // The refreshed flag is written back into shared config, so the check below and
        // `UrlRouter`'s task creation both read the current network state.
        PushConfig.networkAvailable = DeviceStatus.isNetworkAvailable();
        boolean initialized = PushConfig.initialized;
        boolean pushEnabled = PushConfig.pushEnabled;
        boolean networkAvailable = PushConfig.networkAvailable;
        StringBuilder sb = new StringBuilder(StringDecoder.decode("").intern());
        sb.append(PushConfig.initialized);
        sb.append(StringDecoder.decode("").intern());
        sb.append(PushConfig.pushEnabled);
        sb.append(StringDecoder.decode("").intern());
        sb.append(paused);
        sb.append(StringDecoder.decode("").intern());
        sb.append(ready);
        sb.append(StringDecoder.decode("").intern());
        sb.append(PushConfig.networkAvailable);
        BaseWorker.log(sb.toString());
        // Any failing condition returns the maximum wait without touching `retryDelay`, so growth
        // resumes from its previous value once all conditions hold.
        if (!PushConfig.networkAvailable || !PushConfig.initialized || !PushConfig.pushEnabled || paused || !ready) {
            BaseWorker.logFormatted(StringDecoder.decode("").intern(), new Object[0]);
            return 1200000L;
        }
        // The delay grows in steps that get larger with the current delay, capped at 20 minutes
        long delay = PushConfig.retryDelay;
        // Zero or negative restarts the sequence at 1; from there it goes 1 -> 151 -> 301 -> 801,
        // adding 500 while the value is at most 10000.
        if (delay <= 0) {
            delay = 1;
        } else if (delay <= 300) {
            delay += 150;
        } else if (delay <= 10000) {
            delay += 500;
        } else if (delay <= 30000) {
            delay += 1500;
        } else {
            delay += 120000;
        }
        PushConfig.retryDelay = delay;
        // The clamp runs after storing; for example 1150000 + 120000 = 1270000 is cut to 1200000,
        // and every later call adds 120000 and is cut back again.
        if (PushConfig.retryDelay > 1200000) {
            PushConfig.retryDelay = 1200000;
        }
        long result = PushConfig.retryDelay;
        BaseWorker.log(StringDecoder.decode("").intern().concat(String.valueOf(result)));
        return result;
    }
}
