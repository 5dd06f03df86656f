package com.igexin.push.extension.mod;

/** One action of a push message: its type, its id and the id of the action that follows it. */
public class BaseActionBean {
    private String type;
    private String actionId;
    private String doActionId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getDoActionId() {
        return doActionId;
    }

    public void setDoActionId(String doActionId) {
        this.doActionId = doActionId;
    }
}
