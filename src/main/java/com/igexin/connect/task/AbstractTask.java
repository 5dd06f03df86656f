package com.igexin.connect.task;

import com.igexin.codec.ChainNode;
import com.igexin.scheduler.ScheduledTask;

/**
 * A task of the socket connection (connect, read, send). Its run is {@code connect()}, its end {@code finish()} /
 * {@code onFinish()}, and {@code onCancel()} reaches {@code cancel()}.
 */
public abstract class AbstractTask extends ScheduledTask {
    public volatile State state = State.NORMAL;
    public String errorMessage;
    public volatile boolean running;
    public final ChainNode chain;

    public enum State {
        NORMAL, SUCCESS, FAILED, ERROR, CANCELLED
    }

    public static final class TaskState {
        public static final State ERROR = State.ERROR;
        public static final State RUNNING = State.NORMAL;
        public static final State CANCELED = State.CANCELLED;
    }

    public AbstractTask(int type, ChainNode chain) {
        super(type);
        this.chain = chain;
    }

    @Override
    public void run() {
        connect();
    }

    /** Starts the task's loop, unless it was cancelled before it ran. */
    public void connect() {
        running = state != State.CANCELLED;
    }

    @Override
    public void onDone() {
        finish();
    }

    public void finish() {
        onFinish();
    }

    public void onFinish() {
    }

    /** Connecting, reading and sending block: the engine runs them on its worker pool. */
    @Override
    public boolean isAsync() {
        return true;
    }

    public int getTaskType() {
        return getType();
    }

    public void onCancel() {
        cancel();
    }

    @Override
    public void cancel() {
        running = false;
        state = State.CANCELLED;
    }

    public boolean isStopped() {
        return state == State.CANCELLED;
    }
}
