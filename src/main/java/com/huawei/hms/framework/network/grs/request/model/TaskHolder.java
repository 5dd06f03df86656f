package com.huawei.hms.framework.network.grs.request.model;

import java.util.concurrent.Future;

/**
 * A running GRS query that later queries with the same parameters join.
 */
public class TaskHolder {
    private final Future future;

    public TaskHolder(Future future) {
        this.future = future;
    }

    public boolean isActive() {
        return !future.isDone();
    }

    public Future getFuture() {
        return future;
    }
}
