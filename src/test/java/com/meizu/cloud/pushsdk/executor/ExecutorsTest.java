/*
 * Checks the thread name, priority and order each of three executors gives to three small tasks.
 * The run helper collects one "index@thread/priority" entry per task.
 */
package com.meizu.cloud.pushsdk.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** J6: the SDK's executors run tasks on their own named threads; the serial ones in order. */
public class ExecutorsTest {

    private static List<String> run(Executor executor) throws InterruptedException {
        List<String> seen = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            executor.execute(() -> {
                // For example, the first task on a thread named -1 at priority 5 records "0@-1/5".
                seen.add(n + "@" + Thread.currentThread().getName() + "/" + Thread.currentThread().getPriority());
                done.countDown();
            });
        }
        // The wait allows up to 5 s for all three tasks. The list is copy-on-write because tasks
        // may add to it from different threads.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return seen;
    }

    @Test
    public void serialExecutorsKeepTheOrder_andTheCachedOneRunsAll() throws Exception {
        // The exact list proves the order and that every task ran on a thread named -1, at
        // priority 5 here and 10 for the single-thread executor.
        assertEquals(List.of("0@-1/5", "1@-1/5", "2@-1/5"), run(SerialExecutor.getInstance()));
        assertEquals(List.of("0@-1/10", "1@-1/10", "2@-1/10"), run(SingleThreadExecutor.getInstance()));
        // The cached executor may run tasks in parallel, so only the count is checked.
        assertEquals(3, run(CachedExecutor.getInstance()).size());
    }
}
