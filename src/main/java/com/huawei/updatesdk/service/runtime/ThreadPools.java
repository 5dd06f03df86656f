/*
 * Holds two shared executors for background work, each naming its threads through a counting
 * factory.
 */
package com.huawei.updatesdk.service.runtime;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools.
 */
public class ThreadPools {
    public static final ThreadPoolExecutor backgroundPool;
    public static final ThreadPoolExecutor corePool;

    static {
        // Two core threads and an unbounded queue: at most two tasks run at once and the rest
        // wait.
        corePool = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                new NamedThreadFactory(StringDecoder._se_v1("").intern()));
        // With zero core threads and an unbounded queue, only one worker ever runs, since extra
        // threads start only when the queue refuses a task; it exits after five idle seconds.
        backgroundPool = new ThreadPoolExecutor(0, 2, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                new NamedThreadFactory(StringDecoder._se_v1("").intern()));
    }

    public static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger();
        private String prefix;

        public NamedThreadFactory(String stringBuilder) {
            prefix = stringBuilder;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Numbering starts at 1 for each factory.
            return new Thread(runnable, prefix + StringDecoder._se_v1("").intern() + counter.incrementAndGet());
        }
    }
}
