/*
 * Provides one process-wide worker thread for background work. Tasks passed to a() run one at a
 * time, in the order they are given.
 */
package com.tencent.bugly.proguard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker thread. */
public final class W {
    private static final W INSTANCE = new W();
    /**
     * A single-thread executor, so a task never runs alongside another task queued here.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static W c() {
        return INSTANCE;
    }

    public void a(Runnable runnable) {
        executor.execute(runnable);
    }
}
