package com.igexin.base.core.scheduler;

import com.igexin.base.core.scheduler.api.Entity;

/** The base of the packets and requests that the task engine delivers. */
public abstract class BaseTask extends Entity {
    @Override
    public abstract int getType();

    public void reset() {
    }
}
