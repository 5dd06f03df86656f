package com.xiaomi.stats.upload;

/** Writes the pending perf records to the cache files. */
final class PerfUploadRunnable implements Runnable {
    private final PerfUploadTask task;

    PerfUploadRunnable(PerfUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StatsManager.flushPerfs(this.task.manager);
    }
}
