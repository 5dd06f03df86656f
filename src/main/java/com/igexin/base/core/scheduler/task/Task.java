package com.igexin.base.core.scheduler.task;

/** An item the task engine runs (affinity < 0) or delivers to its handlers (affinity >= 0). */
public interface Task {
    int getAffinity();

    boolean isFinished();

    void setActive(boolean active);

    /** The key of the one handler that takes the item; 0 offers it to every handler. */
    long getHandlerKey();
}
