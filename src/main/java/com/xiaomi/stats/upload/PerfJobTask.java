package com.xiaomi.stats.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** Runs the periodic perf upload job once, on the manager's executor. */
final class PerfJobTask extends k.a {
    private final StatsManager manager;
    private final ao job;

    PerfJobTask(StatsManager manager, ao job) {
        this.manager = manager;
        this.job = job;
    }

    @Override
    public String a() {
        return this.job.a();
    }

    @Override
    public void run() {
        this.manager.executor.execute(this.job);
    }
}
