/*
 * Collects a name prefix and a priority through chained setters, then builds a ThreadFactory from
 * them.
 */
package com.meizu.cloud.pushsdk.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Builds a thread factory whose threads carry a name prefix and a priority. */
public class ThreadFactoryConfig {
    private String name;
    private int priority = Thread.NORM_PRIORITY;

    public ThreadFactoryConfig setName(String name) {
        this.name = name;
        return this;
    }

    public ThreadFactoryConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Name and priority are copied at build time, so setters called afterwards don't change a
     * built factory. Each factory has its own counter, so with the name "push" its threads are
     * "push-1", "push-2" and so on.
     */
    public ThreadFactory build() {
        final String prefix = name;
        final int threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
                thread.setPriority(threadPriority);
                return thread;
            }
        };
    }
}
