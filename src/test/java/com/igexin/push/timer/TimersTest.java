/*
 * Exercises three timer paths against the static flags and delays on PushConfig. The first is the
 * retry back-off when the network check fails. The second is the polling task while the client is
 * disconnected. The third is the service check, which throws before it records its time. Each test
 * sets the flags it needs, and tearDown clears the four state flags so the next test starts
 * disconnected and idle.
 */
package com.igexin.push.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.RetryDelay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    /**
     * This runs after each test because the flags are static and would otherwise carry over into
     * the next test in the same process.
     */
    @After
    public void tearDown() {
        PushConfig.connected = false;
        PushConfig.networkAvailable = false;
        PushConfig.pushEnabled = false;
        PushConfig.sdkStarted = false;
    }

    @Test
    public void backOffWaitsTwentyMinutesWhileTheNetworkCheckFails() {
        PushConfig.setContext(RuntimeEnvironment.getApplication());
        // It is set to 300 so the assertions show that the failed check returns a fixed 1200000 ms
        // and leaves this value as it was.
        PushConfig.retryDelay = 300L;
        // the network check asks for the hidden service name and gets no ConnectivityManager
        assertEquals(1200000L, new RetryDelay().nextDelay());
        assertFalse(PushConfig.networkAvailable);
        assertEquals(300L, PushConfig.retryDelay);
    }

    @Test
    public void pollingWhileDisconnectedBringsTheWatchdogForwardAndKeepsRepeating() {
        PushConfig.networkAvailable = true;
        PushConfig.pushEnabled = true;
        PushConfig.sdkStarted = true;
        PollingTask polling = new PollingTask();
        long before = System.currentTimeMillis();
        polling.beforeRun();
        polling.execute();
        assertEquals(100L, PushConfig.reconnectDelay);
        // The interval field holds an absolute due time in milliseconds, not a length.
        long due = HeartbeatTask.getInstance().interval;
        // The due time must be at least the 100 ms reconnect delay past the start and under 5 s
        // past it. For example, a start at 1000 allows 1100 through 5999.
        assertTrue(due >= before + 100L && due < before + 5000L);
        assertFalse(polling.done);
        // The polling task's own interval is also a due time, at least one weekIntervalMs past the
        // start, so the task stays scheduled rather than done.
        assertTrue(polling.interval >= before + polling.weekIntervalMs);
    }

    @Test
    public void serviceCheckStopsAtTheScreenStateForTheHiddenServiceName() {
        PushConfig.setContext(RuntimeEnvironment.getApplication());
        long before = PushConfig.lastServiceCheckTime;
        try {
            ServiceCheckTask.getInstance().execute();
            fail("getSystemService(\"\") gives no PowerManager");
        } catch (NullPointerException expected) {
        }
        // The time is unchanged because the exception comes before the task stores its check time.
        assertEquals(before, PushConfig.lastServiceCheckTime);
    }
}
