package com.xiaomi.stats.upload;

import com.xiaomi.stats.model.PerfRecord;

/** Hands a reported perf record to the manager on its executor. */
final class PerfReportRunnable implements Runnable {
    private final StatsManager manager;
    private final PerfRecord record;

    PerfReportRunnable(StatsManager manager, PerfRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void run() {
        StatsManager.onPerfRecord(this.manager, this.record);
    }
}
