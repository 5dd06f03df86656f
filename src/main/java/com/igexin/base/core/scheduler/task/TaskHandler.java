package com.igexin.base.core.scheduler.task;

/** Takes the data items that the task engine delivers; true when it handled the item. */
public interface TaskHandler {
    long getKey();

    boolean handle(Task task);
}
