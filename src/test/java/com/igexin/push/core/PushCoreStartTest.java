package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.connect.task.ConnectionDispatcher;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.a.b_2;
import com.igexin.push.protocol.SessionPacket;
import com.igexin.scheduler.AlarmTaskScheduler;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.program.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushCoreStartTest {

    private static PushService startFromTheApp() {
        // no session of an earlier test: ConfigStore would check it against a client id
        PushConfig.sessionId = 0L;
        PushConfig.auth = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
    }

    /** A connection of an earlier test must be over before a new one starts. */
    private static void waitUntilClosed(ConnectionDispatcher dispatcher) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000L;
        while (!dispatcher.allClosed()) {
            assertTrue("still connected", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }

    @Test
    public void startingTheAppStartsPushServiceAndTheCore() {
        startFromTheApp();
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, PushConfig.context);
        assertSame(app, e_2.i);
        assertSame(app, PushContext.appContext);
        assertNotNull(ClientSession.Holder.getInstance().dbHelper);
        // ConfigStore was loaded: it made the install id and the device id
        assertEquals(32, PushConfig.installId.length());
        assertNotNull(PushConfig.deviceId);
        assertSame(b_2.d(), AlarmTaskScheduler.getInstance().taskMap.get(26L));
        assertNotNull(ClientSession.Holder.getInstance().codec);
        // the heartbeat watchdog and the polling timer were handed to the task engine; the start command ran
        assertTrue(e_2.af);
        assertTrue(e_2.ag);
        assertTrue(PushConfig.sdkStarted);
    }

    @Test
    public void aSessionReplyFromTheServerReachesItsHandler() throws Exception {
        startFromTheApp();
        PushConfig.sessionId = 0L;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            SDKUrlConfig.connectAddress = "tcp://127.0.0.1:" + server.getLocalPort();
            ConnectionDispatcher dispatcher = ConnectionDispatcher.getInstance();
            waitUntilClosed(dispatcher);
            dispatcher.scheduleReconnect();
            shadowOf(Looper.getMainLooper()).idle();
            try (Socket peer = server.accept()) {
                SessionPacket reply = new SessionPacket();
                reply.sessionId = 77L;
                reply.extra = "";
                byte[] body = reply.encode();
                DataOutputStream out = new DataOutputStream(peer.getOutputStream());
                out.write(new byte[] {9, 7, 0, 0, 0});
                out.writeInt(body.length);
                out.write(body);
                out.flush();
                long end = System.currentTimeMillis() + 10000L;
                while (PushConfig.sessionId != 77L) {
                    assertTrue("timed out", System.currentTimeMillis() < end);
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20L);
                }
            }
            dispatcher.closeAll();
            waitUntilClosed(dispatcher);
        }
        // SessionHandler took the new session id: it is not confirmed yet
        assertEquals(false, PushConfig.sessionConfirmed);
    }
}
