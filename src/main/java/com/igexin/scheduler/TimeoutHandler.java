package com.igexin.scheduler;

/** Decides when a sent task's reply is overdue. */
public interface TimeoutHandler {
    boolean isTimedOut(long now, ScheduledTask task);

    long getRemaining(long now, ScheduledTask task);

    void onTimeout();
}
