package com.igexin.push.timer;

import com.igexin.scheduler.ScheduledTask;

import java.util.concurrent.TimeUnit;

/** A timer on the task engine: due after its delay, and again after each period while it repeats. */
public abstract class TimedTask extends ScheduledTask {
    private long period;

    public TimedTask(long period, byte state) {
        this.period = period;
        setState(state);
        setDelay(period, TimeUnit.MILLISECONDS);
    }

    /** Makes the timer due after the delay, in the engine. */
    public void schedule(long delay, TimeUnit unit) {
        setDelay(delay, unit);
        if (scheduler != null && !paused) {
            scheduler.submit(this, false);
        }
    }

    public void setInterval(long delay, TimeUnit unit) {
        period = unit.toMillis(delay);
        setDelay(delay, unit);
    }

    public void setInterval(long delayMillis) {
        setInterval(delayMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void beforeRun() {
        super.beforeRun();
        if (repeating) {
            setDelay(period, TimeUnit.MILLISECONDS);
        }
    }

    /** Stops the timer: the engine skips it until it is restarted. */
    public void cancelTask() {
        cancelled = true;
        paused = true;
    }

    public void onStop() {
    }

    public void onRestart() {
        cancelled = false;
        paused = false;
        done = false;
    }

    public int getVersion() {
        return 0;
    }

    @Override
    public int getTaskId() {
        return super.getType();
    }

    @Override
    public int getType() {
        return getTaskId();
    }
}
