package com.meizu.cloud.pushsdk.support.util.executor;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.executor.ThreadFactoryConfig;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The SDK's one scheduled worker thread, shared by the platform tasks, their retries and reports. */
public class ExecutorFactory {
    private static ScheduledExecutorService executor;

    public static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, new ThreadFactoryConfig().setName(StringDecoder._se_v1("").intern()).build());
        }
        return executor;
    }
}
