package com.xiaomi.push;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Schedules jobs by id: one at a time per id, once after a delay or periodically. Times are in seconds. */
public final class k {
    private static volatile k instance;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> jobs = new ConcurrentHashMap<>();

    public static k a(Context context) {
        if (instance == null) {
            synchronized (k.class) {
                if (instance == null) {
                    instance = new k();
                }
            }
        }
        return instance;
    }

    /** Cancels the job with the id. */
    public void a(String id) {
        ScheduledFuture<?> future = this.jobs.remove(id);
        if (future != null) {
            future.cancel(false);
        }
    }

    private boolean pending(String id) {
        ScheduledFuture<?> future = this.jobs.get(id);
        return future != null && !future.isDone();
    }

    /** Runs the job once after the delay, unless a job with its id is pending. */
    public synchronized boolean a(a job, int delay) {
        if (pending(job.a())) {
            return false;
        }
        this.jobs.put(job.a(), this.executor.schedule(job, delay, TimeUnit.SECONDS));
        return true;
    }

    /** Runs the job every period after the delay, unless a job with its id is pending. */
    public synchronized boolean a(a job, int period, int delay) {
        if (pending(job.a())) {
            return false;
        }
        this.jobs.put(job.a(), this.executor.scheduleAtFixedRate(job, delay, period, TimeUnit.SECONDS));
        return true;
    }

    /** A job and its id. */
    public static abstract class a implements Runnable {
        public abstract String a();
    }
}
