package com.igexin.push.connect.task;

import com.igexin.push.connect.XfrManager;
import com.igexin.scheduler.ScheduledTask;

/** Goes back from the fallback servers to the primary strategy. */
public class PrimaryTask extends ScheduledTask {
    public static final int TYPE = -2040;

    public PrimaryTask() {
        super(TYPE);
    }

    @Override
    public void execute() {
        XfrManager.getInstance().getActiveHandler().activateFallback();
    }
}
