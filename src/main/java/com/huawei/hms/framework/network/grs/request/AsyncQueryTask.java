/*
 * Holds everything one query needs, so it can be handed to another thread as a Runnable.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.config.GrsOptions;
import com.huawei.hms.framework.network.grs.report.GrsRequestParams;

/**
 * Runs a GRS query off the caller's thread and hands its result to the callback.
 */
class AsyncQueryTask implements Runnable {
    private final GrsRequestExecutor executor;
    private final GrsRequestParams params;
    private final String serviceName;
    private final GrsOptions options;
    private final GrsBaseTask callback;

    AsyncQueryTask(GrsRequestExecutor executor, GrsRequestParams params, String serviceName, GrsOptions options,
                   GrsBaseTask callback) {
        this.executor = executor;
        this.params = params;
        this.serviceName = serviceName;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The query blocks this worker thread until it returns; only then is its result passed,
        // together with the executor and the callback, to the executor's static notifyResult.
        GrsRequestExecutor.notifyResult(executor, executor.query(params, serviceName, options), callback);
    }
}
