/*
 * Queues work onto one shared background thread.
 */
package com.heytap.mcssdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker thread. */
public final class ThreadUtils {
    /**
     * One thread, so submitted runnables run one at a time in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
