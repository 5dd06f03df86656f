/*
 * Subclasses supply doExecute, which receives the push client, the reply's error code and raw
 * response, and must settle the given completion; the constructor only stores the uri, body and
 * transaction id.
 */
package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.TaskCompletion;

/**
 * A push API call to the core service whose reply completes a task without result.
 */
public abstract class BaseVoidTask {
    private final String uri;
    private final String body;
    private final String transactionId;

    public BaseVoidTask(String uri, String body, String transactionId) {
        this.uri = uri;
        this.body = body;
        this.transactionId = transactionId;
    }

    /**
     * Default API level of 1, which subclasses may override, as they may the 0 of
     * getMinApkVersion.
     */
    public int getApiLevel() {
        return 1;
    }

    public int getMinApkVersion() {
        return 0;
    }

    public String getUri() {
        return uri;
    }

    public abstract void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String response,
                                   TaskCompletion<Void> completion);
}
