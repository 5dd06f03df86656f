package com.igexin.push.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.connect.task.ConnectionDispatcher;
import com.igexin.connect.task.ConnectionDispatcherTest;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.PushController;
import com.igexin.push.core.a.b_2;
import com.igexin.push.protocol.ItemListPacket;
import com.igexin.push.protocol.SessionPacket;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.program.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushCoreStartTest {

    @Test
    public void startingTheAppStartsPushServiceWhichRunsPastTheHiddenDatabaseName() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // the hidden database name "" names no file: the database steps fail and the rest of the start runs
        Robolectric.buildService(PushService.class, started).create();
        // the context was set under each of its names, the database helper made the codec chain built
        assertSame(app, PushConfig.context);
        assertSame(app, e_2.i);
        assertSame(app, PushContext.appContext);
        assertNotNull(ClientSession.Holder.getInstance().dbHelper);
        assertNotNull(ClientSession.Holder.getInstance().codec);
        // and, last, the heartbeat and polling timers are on the task engine
        assertTrue(e_2.af);
        assertTrue(e_2.ag);
    }

    /** The type of the next frame the client writes; the client's tasks post to the main looper meanwhile. */
    private static int readFrameType(DataInputStream in) throws Exception {
        ConnectionDispatcherTest.waitFor(() -> in.available() >= 9);
        byte[] header = new byte[5];
        in.readFully(header);
        in.readFully(new byte[in.readInt()]);
        return header[0];
    }

    @Test
    public void theStartedCoreGoesOnlineWithAServerOnLocalhost() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        // the id an earlier session was given: the server's own can't be read under the hidden charset name
        PushConfig.clientId = "cid";
        PushController sender = ClientSession.Holder.getInstance().packetSender;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            SDKUrlConfig.connectAddress = "tcp://127.0.0.1:" + server.getLocalPort();
            Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
            // the task engine is up and the app's start request turned push on: only the hidden connectivity check
            // stops the connect, past which the controller connects as updateConnection(true) does
            assertFalse(PushController.isNotReady());
            assertTrue(PushConfig.pushEnabled);
            sender.connected = true;
            ConnectionDispatcher dispatcher = ConnectionDispatcher.getInstance();
            // a connection that an earlier test of this JVM left is closed first
            dispatcher.closeAll();
            ConnectionDispatcherTest.waitFor(dispatcher::allClosed);
            dispatcher.scheduleReconnect();
            shadowOf(Looper.getMainLooper()).idle();
            Socket peer = server.accept();
            peer.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(peer.getInputStream());
            DataOutputStream out = new DataOutputStream(peer.getOutputStream());

            SessionPacket session = new SessionPacket();
            session.sessionId = 5L;
            ConnectionDispatcherTest.writeFrame(out, session.type, session.encode());
            assertEquals(ItemListPacket.TYPE_ITEM_LIST, readFrameType(in));
            ConnectionDispatcherTest.writeFrame(out, 37, new byte[] {0});
            ConnectionDispatcherTest.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            assertTrue(PushConfig.authenticated);
            assertTrue(PushConfig.connected);
            // the app is told its client id (the event and its values share the hidden key "")
            assertArrayEquals(new String[] {"cid"}, shadowOf(app).getNextStartedService().getStringArrayExtra(""));
            // and an upstream packet leaves: the registration
            assertEquals(0, b_2.f());
            assertEquals(0, readFrameType(in));
            dispatcher.closeAll();
            peer.close();
        } finally {
            SDKUrlConfig.connectAddress = "";
            sender.connected = false;
            PushConfig.authenticated = false;
            PushConfig.connected = false;
            PushConfig.initialized = false;
            PushConfig.loggedIn = false;
        }
    }
}
