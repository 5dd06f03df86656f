/*
 * When run, checks how many events the manager is holding in memory. Only if that count is above
 * zero does it hand an EventUploadRunnable to the manager's single-thread executor.
 */
package com.xiaomi.stats.upload;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.k;

final class EventUploadTask extends k.a {
    public final StatsManager manager;

    public EventUploadTask(StatsManager statsManager) {
        this.manager = statsManager;
    }

    @Override
    public final String a() {
        return StringDecoder.decode("").intern();
    }

    @Override
    public final void run() {
        if (StatsManager.getEventCount(this.manager) > 0) {
            StatsManager.getExecutor(this.manager).execute(new EventUploadRunnable(this));
        }
    }
}
