/*
 * Creates cached thread pools whose threads are named by a prefix plus a counter.
 */
package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools with named threads.
 */
public class ExecutorsUtils {
    public static ExecutorService newCachedThreadPool(String threadName) {
        // Each pool has its own counter, so its threads are named prefix1, prefix2 and so on;
        // incrementAndGet keeps the numbers distinct.
        AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(runnable -> new Thread(runnable, threadName + count.incrementAndGet()));
    }
}
