package com.igexin.push.task2;

import com.igexin.scheduler.ScheduledTask;

/** A one-shot task of the storage and upload jobs: its run is {@code perform()}. */
public abstract class BaseTask extends ScheduledTask {

    @Override
    public void execute() {
        perform();
    }

    public void perform() {
    }
}
