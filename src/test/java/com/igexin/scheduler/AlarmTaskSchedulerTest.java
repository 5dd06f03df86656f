/*
 * Drives the scheduler singleton through three cases. In the first, due tasks run in due-time
 * order and a repeating task reruns until it sets done. In the second, a repeating async task
 * waits out each new delay between runs on the worker pool. In the third, a task that throws when
 * run at once is cancelled and keeps its error. Tasks reschedule themselves by calling setDelay
 * inside execute and stop repeating by setting done or paused. The first test also registers a
 * handler, dispatches data, and calls onReceive so the engine processes its queue.
 */
package com.igexin.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.igexin.base.core.scheduler.task.Task;
import com.igexin.base.core.scheduler.task.TaskHandler;
import com.igexin.connect.task.ConnectionDispatcherTest;
import com.igexin.scheduler.data.ReceivedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AlarmTaskSchedulerTest {

    @Test
    public void runsDueTasksInOrderRepeatsAndDeliversDataToHandlers() throws Exception {
        final AlarmTaskScheduler engine = AlarmTaskScheduler.getInstance();
        engine.init(RuntimeEnvironment.getApplication());
        final List<String> runs = new CopyOnWriteArrayList<>();
        ScheduledTask later = new ScheduledTask(-1) {
            @Override
            public void execute() {
                runs.add("later");
            }
        };
        ScheduledTask sooner = new ScheduledTask(-1) {
            @Override
            public void execute() {
                runs.add("sooner");
            }
        };
        // The 300 ms task was submitted first, so the run order checked at the end can only come
        // from the due times.
        later.setDelay(300L, TimeUnit.MILLISECONDS);
        sooner.setDelay(100L, TimeUnit.MILLISECONDS);
        assertTrue(engine.submit(later, false));
        assertTrue(engine.submit(sooner, false));
        final AtomicInteger ticks = new AtomicInteger();
        ScheduledTask repeating = new ScheduledTask(-1) {
            @Override
            public void execute() {
                // Each run sets the next due time 20 ms ahead before the engine decides whether to
                // queue the task again.
                setDelay(20L, TimeUnit.MILLISECONDS);
                if (ticks.incrementAndGet() == 3) {
                    // On the third run, done stops the repeats, so ticks ends at exactly 3.
                    done = true;
                }
            }
        };
        repeating.repeating = true;
        // a repeating task without a due time is dropped by the engine
        repeating.setDelay(10L, TimeUnit.MILLISECONDS);
        engine.submit(repeating, false);

        final List<Task> delivered = new CopyOnWriteArrayList<>();
        // The handler accepts only tasks whose affinity is 77 and records each one it accepts. It
        // returns false for any other task.
        engine.register(new TaskHandler() {
            @Override
            public long getKey() {
                return 7102L;
            }

            @Override
            public boolean handle(Task task) {
                return task.getAffinity() == 77 && delivered.add(task);
            }
        });
        ReceivedData data = new ReceivedData() {
            @Override
            public int getType() {
                return 77;
            }
        };
        // The data reports type 77 to match the handler's check. Delivery itself is confirmed only
        // by the wait below.
        assertTrue(engine.dispatchFailed(data));
        // This calls the engine's receiver directly with a wake intent, as a fired alarm broadcast
        // would.
        engine.onReceive(RuntimeEnvironment.getApplication(), new Intent("wake"));

        // The wait polls until both one-shot tasks have run, the repeating task has ticked three
        // times and the handler holds one task.
        ConnectionDispatcherTest.waitFor(() -> runs.size() == 2 && ticks.get() == 3 && delivered.size() == 1);
        assertEquals("sooner", runs.get(0));
        assertEquals("later", runs.get(1));
        // Once it has set done, the repeating task must no longer be in the queue.
        assertFalse(engine.taskQueue.contains(repeating));
    }

    @Test
    public void aRepeatingTaskOnTheWorkerPoolWaitsForItsNextDueTime() throws Exception {
        AlarmTaskScheduler engine = AlarmTaskScheduler.getInstance();
        engine.init(RuntimeEnvironment.getApplication());
        final AtomicInteger runs = new AtomicInteger();
        ScheduledTask async = new ScheduledTask(-1) {
            @Override
            public boolean isAsync() {
                return true;
            }

            @Override
            public void execute() {
                // Each run moves the next due time 100 ms on. Runs at roughly 10, 110 and 210 ms
                // mean three runs take at least 200 ms.
                setDelay(100L, TimeUnit.MILLISECONDS);
                if (runs.incrementAndGet() == 3) {
                    // Setting paused on the third run stops further repeats, so the counter stays
                    // at 3.
                    paused = true;
                }
            }
        };
        async.repeating = true;
        async.setDelay(10L, TimeUnit.MILLISECONDS);
        long start = System.currentTimeMillis();
        engine.submit(async, false);
        ConnectionDispatcherTest.waitFor(() -> runs.get() == 3);
        // The elapsed time shows the pool waited out each delay instead of rerunning the task at
        // once.
        assertTrue(System.currentTimeMillis() - start >= 200L);
    }

    @Test
    public void aTaskThatFailsWhenRunAtOnceIsCancelledWithItsError() {
        final RuntimeException failure = new IllegalStateException("boom");
        ScheduledTask failing = new ScheduledTask(-1) {
            @Override
            public void execute() {
                throw failure;
            }
        };
        // Run at once, the task throws. The call returns false, marks the task cancelled and keeps
        // the thrown exception.
        assertFalse(AlarmTaskScheduler.getInstance().runOrSubmit(failing, true, false));
        assertTrue(failing.cancelled);
        assertEquals(failure, failing.error);
        failing.invalid = true;
        // With invalid set, the call with the two flags swapped also returns false.
        assertFalse(AlarmTaskScheduler.getInstance().runOrSubmit(failing, false, true));
    }
}
