/*
 * Drives the push core's packet and request handlers directly, without a socket, and checks their
 * effects on PushConfig, e_2, StateTracker, MessageCache and ConnectionDispatcher's queue. Events
 * the core sends to the app show up as services started on the Robolectric application, and
 * nextEventToApp reads them back in order. setUp points PushConfig at the test application and
 * empties the message cache, because the cache is a singleton shared by every test in the JVM.
 */
package com.igexin.push.core.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.igexin.base.core.net.PacketTask;
import com.igexin.connect.task.ConnectionDispatcher;
import com.igexin.push.connection.PushController;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateTracker;
import com.igexin.push.core.data.MessageRecord;
import com.igexin.push.core.e_2;
import com.igexin.push.core.store2.MessageCache;
import com.igexin.push.protocol.AckPacket;
import com.igexin.push.protocol.PushMessage2;
import com.igexin.push.protocol.SessionPacket;
import com.igexin.push.task.protocol.CommandPacket;
import com.igexin.push.task.protocol.MessageStatusPacket;
import com.igexin.push.task.protocol.RegisterPacket;
import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.sdk.GTIntentService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
    /**
     * The Robolectric application; the services recorded as started on it are how these tests
     * observe events sent to the app.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushConfig.setContext(app);
        // The cache is a singleton, so records left by an earlier test would change the counts
        // asserted here.
        MessageCache.getInstance().messages.clear();
    }

    private String[] nextEventToApp() {
        // Each call consumes the next started service, so events are read in the order they were
        // sent.
        Intent toApp = shadowOf(app).getNextStartedService();
        assertEquals(GTIntentService.class.getName(), toApp.getComponent().getClassName());
        // the event and its values share the hidden key "": the values are what it holds
        return toApp.getStringArrayExtra("");
    }

    @Test
    public void eachCommandGoesToItsHandler() {
        RegisterPacket heartbeat = new RegisterPacket();
        assertTrue(b_2.d().a(heartbeat));
        assertSame(StateTracker.State.CONNECTED, StateTracker.getInstance().getState());

        PushConfig.sessionConfirmed = false;
        MessageStatusPacket status = new MessageStatusPacket();
        status.decode(new byte[] {0});
        b_2.d().a(status);
        assertTrue(PushConfig.sessionConfirmed);
        // Clearing these flags keeps the session step and later tests from starting with an online
        // client.
        PushConfig.authenticated = false;
        PushConfig.connected = false;

        // a new session id from the server is taken, and the session is not confirmed yet
        PushConfig.sessionId = 0L;
        SessionPacket session = new SessionPacket();
        session.sessionId = 77L;
        b_2.d().a(session);
        assertEquals(77L, PushConfig.sessionId);
        assertFalse(PushConfig.sessionConfirmed);

        PushConfig.pushStateOn = false;
        CommandPacket pushState = new CommandPacket();
        // The single body byte 1 is expected to switch the push state on.
        pushState.decode(new byte[] {1});
        b_2.d().a(pushState);
        assertTrue(PushConfig.pushStateOn);
        // A cached record with id 5 is added so the ack carrying value 5 can be shown to remove
        // it.
        MessageCache.getInstance().messages.add(new MessageRecord(5L, "{}", (byte) 3, 0L));
        AckPacket ack = new AckPacket();
        ack.value = 5L;
        b_2.d().a(ack);
        assertTrue(MessageCache.getInstance().messages.isEmpty());
        // A null packet must be rejected with false rather than throwing.
        assertFalse(b_2.d().a((com.igexin.push.protocol.BasePacket) null));
    }

    @Test
    public void losingTheConnectionTellsTheAppThatItIsOffline() {
        e_2.connected = true;
        b_2.d().a(new com.igexin.push.c.b.a());
        assertFalse(e_2.connected);
        // The event sent to the app on going offline carries no values.
        assertEquals(0, nextEventToApp().length);
        b_2.d().a(new com.igexin.push.c.b.b());
        assertSame(StateTracker.State.SHUTDOWN, StateTracker.getInstance().getState());
    }

    @Test
    public void noRequestOfTheAppMatchesItsHiddenName() {
        Bundle request = new Bundle();
        request.putString("", "feedback");
        e_2.feedbackCount = 0;
        b_2.a(request);
        assertEquals(0, e_2.feedbackCount);
        // No started service means no event reached the app.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aStartCommandReadsItsExtrasAndTellsAnOnlineApp() {
        e_2.connected = true;
        PushConfig.clientId = "cid";
        // The test expects the extra's value in e_2.K and the started flag set. Because
        // e_2.connected was set true above, it also expects one event to the app holding the
        // client id.
        b_2.a(new Intent().putExtra("", "type"));
        assertEquals("type", e_2.K);
        assertTrue(PushConfig.sdkStarted);
        assertArrayEquals(new String[] {"cid"}, nextEventToApp());

        PushConfig.pushEnabled = false;
        b_2.b(new Intent().putExtra("", true));
        assertTrue(PushConfig.pushEnabled);
        // Reset so that later tests do not see an online client.
        e_2.connected = false;
    }

    @Test
    public void aQueuedMessageIsResentAfterTwentySecondsWithItsTryCounted() {
        // Only the 30-second-old record is past the resend age. The fresh one, added first, stays
        // at count 0, so list order does not decide which record is resent.
        MessageRecord old = new MessageRecord(1L, "{}", (byte) 3, System.currentTimeMillis() - 30000L);
        MessageRecord fresh = new MessageRecord(2L, "{}", (byte) 3, System.currentTimeMillis());
        MessageCache.getInstance().messages.add(fresh);
        MessageCache.getInstance().messages.add(old);
        b_2.g();
        assertEquals(1, old.count);
        assertEquals(0, fresh.count);
    }

    /** The blob under the extra key goes as the extension, and the text without it, from the client id. */
    @Test
    public void aResentMessageSendsItsBlobOnlyAsTheExtension() throws Exception {
        PushConfig.clientId = "cid";
        PushController sender = ClientSession.Holder.getInstance().packetSender;
        ConnectionDispatcher.getInstance().pendingTasks.clear();
        PushConfig.authenticated = true;
        sender.connected = true;
        try {
            // the extra key is the hidden ""
            String text = new JSONObject().put("", "YmxvYg==").put("k", "v").toString();
            // A timestamp of 0 makes the record as old as possible, so it qualifies for a resend
            // at once.
            MessageCache.getInstance().messages.add(new MessageRecord(3L, text, (byte) 6, 0L));
            b_2.g();
            // The resend is expected to be the only PacketTask on the dispatcher's queue, and it
            // wraps a PushMessage2.
            PushMessage2 sent = (PushMessage2) ((PacketTask) ConnectionDispatcher.getInstance().pendingTasks.poll()).packet;
            assertEquals("{\"k\":\"v\"}", sent.payload);
            assertArrayEquals("blob".getBytes(), (byte[]) sent.extension);
            assertEquals("cid", sent.senderName);
        } finally {
            PushConfig.authenticated = false;
            sender.connected = false;
            ConnectionDispatcher.getInstance().pendingTasks.clear();
        }
    }

    @Test
    public void thePauseEndsOnceItsTimeHasPassed() {
        e_2.paused = true;
        // One minute ahead means the pause must hold; the later value, 1 ms in the past, must end
        // it.
        e_2.pauseUntil = System.currentTimeMillis() + 60000L;
        b_2.l();
        assertTrue(e_2.paused);
        e_2.pauseUntil = System.currentTimeMillis() - 1L;
        b_2.l();
        assertFalse(e_2.paused);
    }

    @Test
    public void theDeviceInfoIsQueuedAtMostFiveTimesADay() throws Exception {
        AlarmTaskScheduler.getInstance().init(app);
        // Opening the day window now with a count of 0 leaves room for one report.
        e_2.reportDayStart = System.currentTimeMillis();
        e_2.reportCount = 0;
        b_2.d().i();
        // The report reaches the cache asynchronously, so the loop polls with the main looper
        // drained, the same way waitFor does.
        long end = System.currentTimeMillis() + 10000L;
        while (MessageCache.getInstance().messages.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
        // The queued record has type 5, and the day's count goes from 0 to 1.
        assertEquals(5, MessageCache.getInstance().messages.get(0).type);
        assertEquals(1, e_2.reportCount);
        // A count of 6 is already past five, so the second call must leave the count at 6.
        e_2.reportCount = 6;
        MessageCache.getInstance().messages.clear();
        b_2.d().i();
        assertEquals(6, e_2.reportCount);
    }
}
