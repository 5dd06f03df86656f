/*
 * Puts the active network's servers on the fallback strategy and saves that choice.
 */
package com.igexin.push.connect.task;

import com.igexin.push.connect.TransferManager;
import com.igexin.push.connect.TransferState;
import com.igexin.push.connect.XfrManager;
import com.igexin.scheduler.ScheduledTask;

/** Switches the active network's servers to the fallback strategy and keeps that. */
public class SecondaryTask extends ScheduledTask {
    public static final int TYPE = -2041;

    public SecondaryTask() {
        super(TYPE);
    }

    @Override
    public void execute() {
        TransferManager handler = XfrManager.getInstance().getActiveHandler();
        handler.state.setStrategy(TransferState.Strategy.FALLBACK);
        // The save comes after setStrategy, so the stored settings carry FALLBACK and the forced
        // flag it sets.
        handler.saveSettings();
    }
}
