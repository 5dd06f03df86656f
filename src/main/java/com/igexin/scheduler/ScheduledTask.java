/*
 * Base of every task on the alarm engine, holding its due time, run flags and completion hooks,
 * with the engine kept in one static reference shared by all tasks. setDelay turns a relative
 * delay into the absolute time stored in interval. beforeRun marks the task running and, unless it
 * repeats, done. release marks it finished and then calls onDone, which calls onComplete.
 * Subclasses put their work in execute, which run calls.
 */
package com.igexin.scheduler;

import com.igexin.base.core.scheduler.task.Task;
import com.igexin.base.core.scheduler.task.TaskHook;
import com.igexin.base.core.scheduler.task.TaskListener;
import com.igexin.connect.task.SendEntry;

import java.util.concurrent.TimeUnit;

/**
 * A task of the engine (AlarmTaskScheduler). {@code interval} is the time it is due (ms; 0 = at once); a repeating
 * task stays in the engine after a run, a one-shot one is done once it has begun.
 */
public abstract class ScheduledTask extends SendEntry implements Task {
    public static AlarmTaskScheduler scheduler;

    public volatile long interval;
    public int order;
    public long sequence;
    public int taskId;
    public int workerId;
    public volatile boolean cancelled;
    public volatile boolean done;
    public volatile boolean paused;
    public volatile boolean invalid;
    public volatile boolean repeating;
    public volatile boolean finished;
    public Exception error;
    public TaskListener listener;
    public TaskHook hook;
    /** The reply timeout of a sent task, in seconds. */
    public long timeout;
    public long startTime;
    public TimeoutHandler timeoutHandler;
    public byte state;
    public volatile boolean active = true;
    private final int type;

    public ScheduledTask() {
        this(0);
    }

    public ScheduledTask(int type) {
        this.type = type;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setDelay(long delay, TimeUnit unit) {
        // A delay of zero or less gives 0, meaning due at once; otherwise the due time is now plus
        // the delay, e.g. a delay of 5 SECONDS at a current time of 1,000 ms gives 6,000.
        interval = delay <= 0 ? 0 : System.currentTimeMillis() + unit.toMillis(delay);
    }

    public void setHook(int workerId, TaskHook hook) {
        this.workerId = workerId;
        this.hook = hook;
    }

    public void prepare() {
        state = AlarmTaskScheduler.STATE_READY;
    }

    public void beforeRun() {
        state = AlarmTaskScheduler.STATE_RUNNING;
        // Only a one-shot task is marked done here, so a repeating task stays eligible to run
        // again.
        if (!repeating) {
            done = true;
        }
    }

    public void run() {
        execute();
    }

    public void execute() {
    }

    public void onError() {
        state = AlarmTaskScheduler.STATE_FAILED;
    }

    public void cleanup() {
    }

    public boolean isAsync() {
        return false;
    }

    public void abort() {
        cancelled = true;
        done = true;
    }

    /** Ends a run: the task is finished and told so. */
    public void release() {
        markFinished();
        onDone();
    }

    public void dispose() {
    }

    /**
     * Unlike abort, cancel leaves done as it is and calls dispose, which does nothing unless a
     * subclass overrides it.
     */
    public void cancel() {
        cancelled = true;
        dispose();
    }

    public void markFinished() {
        finished = true;
    }

    public void onDone() {
        onComplete();
    }

    public void onComplete() {
    }

    public int getType() {
        return type;
    }

    /**
     * By default getType, getTaskId and getAffinity all give the type passed to the constructor,
     * which is 0 for the no-argument one.
     */
    public int getTaskId() {
        return getType();
    }

    @Override
    public int getAffinity() {
        return getType();
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public long getHandlerKey() {
        return 0L;
    }
}
