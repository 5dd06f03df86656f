package com.igexin.connect.task.listener;

import com.igexin.connect.task.SendEntry;
import com.igexin.scheduler.ScheduledTask;

/** The dispatcher's listener of the send task, under the send task's names. */
public interface TaskListener extends com.igexin.kit.common.net.connect.task.listener.TaskListener {
    @Override
    void onError(Exception e);

    void onFinished();

    void onSent(ScheduledTask task);

    @Override
    default void onComplete() {
        onFinished();
    }

    @Override
    default void onSend(SendEntry entry) {
        onSent((ScheduledTask) entry);
    }
}
