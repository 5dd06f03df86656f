package com.igexin.scheduler.data;

import com.igexin.base.core.scheduler.task.Task;

/** A data item (a decoded packet, an HTTP result) that the task engine delivers to its handlers. */
public class ReceivedData implements Task {
    public volatile boolean active = true;

    public int getType() {
        return 0;
    }

    @Override
    public int getAffinity() {
        return getType();
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public long getHandlerKey() {
        return 0L;
    }
}
