/*
 * Packs the query inputs of a request manager into a Callable, so they can be submitted and
 * awaited as a Future.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.handler.GrsQueryParams;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * The whole query of a request manager, run under its overall time limit.
 */
class GrsAllQueryTask implements Callable<GrsResponse> {
    private final GrsRequestManager manager;
    private final ExecutorService executorService;
    private final String serviceName;
    private final GrsQueryParams queryParams;

    GrsAllQueryTask(GrsRequestManager manager, ExecutorService executorService, String serviceName,
                    GrsQueryParams queryParams) {
        this.manager = manager;
        this.executorService = executorService;
        this.serviceName = serviceName;
        this.queryParams = queryParams;
    }

    @Override
    public GrsResponse call() {
        // Delegates to the static GrsRequestManager.startQuery with the stored manager, executor
        // service, service name and parameters; the response it returns becomes the Future's
        // value.
        return GrsRequestManager.startQuery(manager, executorService, serviceName, queryParams);
    }
}
