/*
 * Tests PushController, the packet sender held by the ClientSession holder. It covers the return
 * codes for requests that must not be sent, and that requests are queued on ConnectionDispatcher's
 * pendingTasks only while the sender is connected. It also checks that the readiness check follows
 * PushConfig's initialized and logged-in flags. A second test drives connect and release events
 * through the dispatcher and checks the state tracker and the reconnect queued on NetworkEngine's
 * task queue. tearDown resets the shared static flags and clears the dispatcher queue, because
 * both outlive each test.
 */
package com.igexin.push.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.base.common.network.NetworkEngine;
import com.igexin.base.core.net.PacketTask;
import com.igexin.connect.task.ConnectionDispatcher;
import com.igexin.connect.task.MessageType;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateTracker;
import com.igexin.push.protocol.AckPacket;
import com.igexin.push.protocol.AuthPacket;
import com.igexin.scheduler.ScheduledTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PushControllerTest {

    @After
    public void tearDown() {
        PushConfig.authenticated = false;
        PushConfig.initialized = false;
        PushConfig.loggedIn = false;
        ConnectionDispatcher.getInstance().pendingTasks.clear();
    }

    @Test
    public void onlyAuthPacketsGoBeforeAuthenticationAndOnlyWhileConnected() {
        PushController sender = ClientSession.Holder.getInstance().packetSender;
        AuthPacket auth = new AuthPacket("c", "u", "t", "d");
        // A null id gives -1, and a non-auth packet before authentication gives -3; the emptiness
        // check below shows that none of these calls queued a task.
        assertEquals(-1, sender.sendRequestTimed(null, auth, false));
        assertEquals(-3, sender.sendRequestTimed("id", new AckPacket(), false));
        sender.connected = false;
        // While disconnected, the auth request still returns 0 but queues nothing.
        assertEquals(0, sender.sendRequestTimed("id", auth, false));
        assertTrue(ConnectionDispatcher.getInstance().pendingTasks.isEmpty());

        sender.connected = true;
        assertEquals(0, sender.sendRequestTimed("id", auth, true));
        PacketTask task = (PacketTask) ConnectionDispatcher.getInstance().pendingTasks.peek();
        assertSame(auth, task.packet);
        // The queued task wraps the auth packet itself, with a timeout of 10.
        assertEquals(10L, task.timeout);
        // Reset because the sender is shared through the session holder with other tests.
        sender.connected = false;
    }

    @Test
    public void theTransportsConnectStartAndReleaseReachThePacketDispatcher() {
        PushConfig.setContext(RuntimeEnvironment.getApplication());
        assertTrue(PushController.isNotReady());
        PushConfig.initialized = true;
        PushConfig.loggedIn = true;
        assertFalse(PushController.isNotReady());

        // a connect that starts: the dispatcher's connection event takes the client offline
        PushConfig.connected = true;
        // The message is only posted here, so the looper must be drained before the connected flag
        // is checked.
        ClientSession.Holder.get().handler.sendEmptyMessage(MessageType.CONNECT_STARTED - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PushConfig.connected);

        // the connection is released: the dispatcher shuts it down and schedules the backed-off reconnect
        long before = System.currentTimeMillis();
        ConnectionDispatcher.getInstance().releasePending();
        assertEquals(StateTracker.State.SHUTDOWN, StateTracker.getInstance().getState());
        boolean reconnectQueued = false;
        // Iterating a copy keeps the loop from reading the live list while tasks are added or
        // removed.
        for (ScheduledTask task : new ArrayList<>(NetworkEngine.getInstance().taskQueue.tasks)) {
            // A task counts only if its type matches and it is scheduled at least 1,200,000 ms (20
            // minutes) after the release began.
            reconnectQueued |= task.getType() == -2039 && task.interval >= before + 1200000L;
        }
        assertTrue(reconnectQueued);
    }
}
