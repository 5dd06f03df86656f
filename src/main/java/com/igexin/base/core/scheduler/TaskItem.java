package com.igexin.base.core.scheduler;

/** A request item: the engine begins it and knows it by its action type. */
public abstract class TaskItem extends BaseTask {
    public void begin() {
    }

    public int getActionType() {
        return 0;
    }

    @Override
    public int getType() {
        return getActionType();
    }
}
