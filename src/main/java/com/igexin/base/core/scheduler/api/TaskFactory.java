package com.igexin.base.core.scheduler.api;

import com.igexin.scheduler.ScheduledTask;

/** Makes the engine's task for a URL and ranks it. */
public interface TaskFactory {
    byte getTaskType(ScheduledTask task);

    ScheduledTask createTask(Object url, Object codec);

    boolean isSupported(ScheduledTask task);
}
