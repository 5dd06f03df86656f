package com.igexin.base.core.scheduler.task;

/** A hook attached to a scheduled task. */
public interface TaskHook {
}
