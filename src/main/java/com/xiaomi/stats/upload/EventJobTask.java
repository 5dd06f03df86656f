package com.xiaomi.stats.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

/** Runs the periodic event upload job once, on the manager's executor. */
final class EventJobTask extends k.a {
    private final StatsManager manager;
    private final an job;

    EventJobTask(StatsManager manager, an job) {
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
