/*
 * Builds a fresh request manager from the executor's ConfigRequest on each call and runs it with
 * the service that GrsRequestExecutor.getExecutor returns.
 */
package com.huawei.hms.framework.network.grs.request;

import com.huawei.hms.framework.network.grs.config.GrsOptions;
import com.huawei.hms.framework.network.grs.report.GrsRequestParams;

import java.util.concurrent.Callable;

/**
 * Queries all GRS URLs for one set of parameters, then frees the executor's slot for them.
 */
class QueryTask implements Callable<GrsResponse> {
    private final GrsRequestExecutor executor;
    private final GrsRequestParams params;
    private final String serviceName;
    private final GrsOptions options;

    QueryTask(GrsRequestExecutor executor, GrsRequestParams params, String serviceName, GrsOptions options) {
        this.executor = executor;
        this.params = params;
        this.serviceName = serviceName;
        this.options = options;
    }

    @Override
    public GrsResponse call() {
        try {
            return new GrsRequestManager(params, GrsRequestExecutor.getConfigRequest(executor))
                .queryAllUrls(GrsRequestExecutor.getExecutor(executor), serviceName, options);
        } finally {
            // Sits in finally, so the entry is removed whether the query returns or throws; its
            // key is recomputed from the base info's tag with the flags false and true.
            executor.remove(params.getBaseInfo().getGrsParasTag(false, true, params.getContext()));
        }
    }
}
