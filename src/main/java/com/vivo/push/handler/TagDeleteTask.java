/*
 * Captures the outcome of one request handled by TagOperationHandler (result code, success and
 * failure lists, request id) for a single later delivery through run().
 */
package com.vivo.push.handler;

import java.util.List;

/** Hands the result of a request to the app's callback. */
final class TagDeleteTask implements Runnable {
    private final TagOperationHandler handler;
    private final int code;
    private final List<String> successList;
    private final List<String> failList;
    private final String requestId;

    TagDeleteTask(TagOperationHandler handler, int code, List<String> successList, List<String> failList, String requestId) {
        this.handler = handler;
        this.code = code;
        this.successList = successList;
        this.failList = failList;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // The context comes from TagOperationHandler's static accessor for delete tasks, not from
        // a field; the lists are passed on as the references given.
        this.handler.callback.onListResult(TagOperationHandler.getContextForDeleteTask(this.handler), this.code, this.successList, this.failList,
                this.requestId);
    }
}
