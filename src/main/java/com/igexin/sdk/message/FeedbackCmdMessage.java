/*
 * Immutable, serializable value of one feedback command: the task and action ids, a result string,
 * a timestamp and an action code, each set once in the constructor.
 */
package com.igexin.sdk.message;

import java.io.Serializable;

/** A feedback command from the server, as the app gets it. */
public class FeedbackCmdMessage implements Serializable {
    private final String taskId;
    private final String actionId;
    private final String result;
    private final long timestamp;
    private final int action;

    public FeedbackCmdMessage(String taskId, String actionId, String result, long timestamp, int action) {
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.timestamp = timestamp;
        this.action = action;
    }
}
