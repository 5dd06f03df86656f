package com.xiaomi.stats.upload;

/** Writes the pending event records to the cache files. */
final class EventUploadRunnable implements Runnable {
    private final EventUploadTask task;

    EventUploadRunnable(EventUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StatsManager.flushEvents(this.task.manager);
    }
}
