/*
 * Keeps the engine's pending tasks in a list sorted by the given comparator, with every access
 * under one lock. add replaces any earlier entry of the same task, stamps a fresh sequence and
 * wakes waiting pollers. poll blocks until the head's due time has passed; while it waits, it
 * publishes that time in sequenceMillis and asks the scheduler for an alarm at it.
 */
package com.igexin.scheduler;

import java.util.Comparator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** The engine's queue, ordered by due time; {@link #poll()} waits until the head is due. */
public class TaskQueue<T extends ScheduledTask> {
    public final ArrayList<T> tasks = new ArrayList<>();
    private final Comparator comparator;
    public final AtomicInteger sequence = new AtomicInteger();
    /** The time the head of the queue is due (ms), or 0. */
    public final AtomicLong sequenceMillis = new AtomicLong();
    private final AtomicLong added = new AtomicLong();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();
    private final AlarmTaskScheduler scheduler;

    @SuppressWarnings("unchecked")
    public TaskQueue(AlarmTaskScheduler scheduler, Comparator comparator) {
        this.scheduler = scheduler;
        this.comparator = comparator;
    }

    public boolean add(T task) {
        lock.lock();
        try {
            // Removing first keeps a re-added task from appearing twice, and the new sequence
            // stamp reflects its latest add.
            tasks.remove(task);
            task.sequence = added.incrementAndGet();
            boolean result = tasks.add(task);
            tasks.sort(comparator);
            // Wakes any poller so it re-checks the head, which may now be an earlier task.
            changed.signalAll();
            return result;
        } finally {
            lock.unlock();
        }
    }

    public T poll() {
        lock.lock();
        try {
            while (true) {
                if (tasks.isEmpty()) {
                    // An empty queue has no due time, so 0 is published and the poller waits for
                    // an add.
                    sequenceMillis.set(0L);
                    changed.await();
                    continue;
                }
                tasks.sort(comparator);
                T head = tasks.get(0);
                // E.g. a head due at 10,500 with now at 10,000 gives a wait of 500: the poller
                // sleeps up to 500 ms, or less if add signals, then sorts and checks again.
                long wait = head.interval - System.currentTimeMillis();
                if (wait <= 0L) {
                    tasks.remove(0);
                    return head;
                }
                sequenceMillis.set(head.interval);
                if (scheduler != null) {
                    scheduler.scheduleAlarm(head.interval);
                }
                changed.await(wait, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait with null instead of a task, so callers must handle a
            // null result.
            return null;
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(T task) {
        lock.lock();
        try {
            return tasks.contains(task);
        } finally {
            lock.unlock();
        }
    }

    public boolean containsClass(Class<?> type) {
        lock.lock();
        try {
            for (T task : tasks) {
                if (task.getClass() == type) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /** Drops every task of the class. */
    public void remove(Class<?> type) {
        lock.lock();
        try {
            for (Iterator<T> it = tasks.iterator(); it.hasNext(); ) {
                // isInstance also drops subclasses of the given type, while containsClass matches
                // the exact class only.
                if (type.isInstance(it.next())) {
                    it.remove();
                }
            }
        } finally {
            lock.unlock();
        }
    }
}
