/*
 * Holds the ids of one push message and its actions, keyed by action id in a HashMap that has no
 * locking. setCurrentActionid keeps the previous current id in perActionid, so the bean remembers
 * exactly one step back.
 */
package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

/** A push message being run: its ids, its actions by action id and the action it is at. */
public class PushTaskBean {
    private String taskId;
    private String messageId;
    private String appid;
    private String id;
    private int currentActionid;
    private int perActionid;
    private boolean stop;
    private final Map<String, BaseActionBean> actions = new HashMap<>();

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Example: setting 3 and then 5 leaves current at 5 and perActionid at 3; before any call,
     * both are 0.
     */
    public void setCurrentActionid(int currentActionid) {
        this.perActionid = this.currentActionid;
        this.currentActionid = currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * Returns null for an action id that was never put.
     */
    public BaseActionBean getBaseAction(String actionId) {
        return actions.get(actionId);
    }

    /**
     * A repeated action id replaces the earlier action.
     */
    public void putBaseAction(String actionId, BaseActionBean action) {
        actions.put(actionId, action);
    }
}
