package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.EventRecord;

/** Hands a reported event to the manager on its executor. */
final class EventReportRunnable implements Runnable {
    private final StatsManager manager;
    private final EventRecord record;

    EventReportRunnable(StatsManager manager, EventRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void run() {
        StatsManager.onEventRecord(this.manager, this.record);
    }
}
