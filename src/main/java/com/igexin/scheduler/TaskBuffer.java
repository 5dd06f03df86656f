package com.igexin.scheduler;

import com.igexin.base.core.scheduler.task.Task;

import java.util.concurrent.ConcurrentLinkedQueue;

/** The items waiting for delivery to the engine's handlers. */
public class TaskBuffer {
    private final ConcurrentLinkedQueue<Task> items = new ConcurrentLinkedQueue<>();

    public void add(Task task) {
        items.add(task);
    }

    public void clear() {
        items.clear();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Task poll() {
        return items.poll();
    }

    /** An acknowledgement answers what waits: drops the items that nothing handles any more. */
    public void flush() {
        items.removeIf(Task::isFinished);
    }
}
