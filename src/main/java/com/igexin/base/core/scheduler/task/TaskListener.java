package com.igexin.base.core.scheduler.task;

/** A listener attached to a scheduled task. */
public interface TaskListener {
}
