package com.getui.gtc.task;

/** A report job that TaskManager schedules. */
public interface Task extends Runnable {
}
