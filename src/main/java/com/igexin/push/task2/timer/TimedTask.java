package com.igexin.push.task2.timer;

/** A housekeeping job that runs when its period has passed since it last ran. */
public interface TimedTask {
    void runTask();

    void setLastTime(long time);

    boolean isExpired();
}
