package com.igexin.connect.task;

import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/** The send task's view of the dispatcher's send queue: its lock, its condition and its entries. */
public final class SendQueue {
    public final Lock lock;
    public final Condition notEmpty;
    public final Queue<? extends SendEntry> queue;

    private SendQueue(ConnectionDispatcher dispatcher) {
        lock = dispatcher.lock;
        notEmpty = dispatcher.queueNotEmpty;
        queue = dispatcher.pendingTasks;
    }

    public static SendQueue getInstance() {
        return new SendQueue(ConnectionDispatcher.getInstance());
    }
}
