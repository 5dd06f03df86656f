/*
 * Gives the SDK two ways to run work: posting to the main thread through a Handler, or queueing on
 * one background thread. submit and runTask are other names for execute, so all three use the same
 * single worker.
 */
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's threads: the UI thread and one worker. */
public final class TaskExecutor {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whatever thread posts them.
     */
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        UI.post(runnable);
    }

    public static void execute(Runnable runnable) {
        // A single thread, so tasks run one at a time in the order they were queued.
        WORKER.execute(runnable);
    }

    public static void submit(Runnable runnable) {
        execute(runnable);
    }

    public static void runTask(Runnable runnable) {
        execute(runnable);
    }
}
