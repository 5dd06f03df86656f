/*
 * Runs ConnectionDispatcher against a real loopback ServerSocket. The test points SDKUrlConfig at
 * the socket, installs a FrameCodec chain and triggers a reconnect. It then checks that a packet
 * sent through NetworkEngine arrives framed on the server side, and that a framed reply is decoded
 * and handed to a TaskHandler registered with AlarmTaskScheduler. The waitFor and writeFrame
 * helpers are public and static so that other tests reuse them to pump the main looper and to play
 * the server. A second test checks that the dispatcher's comparator orders in-flight PacketTasks.
 */
package com.igexin.connect.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.igexin.base.common.network.NetworkEngine;
import com.igexin.base.core.net.PacketTask;
import com.igexin.base.core.scheduler.task.Task;
import com.igexin.base.core.scheduler.task.TaskHandler;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.protocol.AckPacket;
import com.igexin.push.task.codec.FrameCodec;
import com.igexin.push.task.codec.PushMessageConverter;
import com.igexin.scheduler.AlarmTaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConnectionDispatcherTest {

    /**
     * Polls the condition and drains the Robolectric main looper between polls so work posted
     * there runs. The 20 ms sleep gives socket threads time to progress, and the test fails once
     * ten seconds have passed.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }

    /** Writes a frame as the server sends it: the type, status 7 and the payload behind its length. */
    public static void writeFrame(DataOutputStream out, int type, byte[] payload) throws Exception {
        // Five header bytes: the type, the status 7 and three zero bytes, then the 4-byte
        // big-endian length written by writeInt.
        out.write(new byte[] {(byte) type, 7, 0, 0, 0});
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    @Test
    public void connectsWritesQueuedPacketsAndDeliversDecodedReplies() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushConfig.setContext(app);
        AlarmTaskScheduler.getInstance().init(app);
        final List<Task> delivered = new CopyOnWriteArrayList<>();
        AlarmTaskScheduler.getInstance().register(new TaskHandler() {
            @Override
            public long getKey() {
                return 7101L;
            }

            @Override
            public boolean handle(Task task) {
                // Only AckPackets are recorded, and the add result makes handle return true for
                // them; the copy-on-write list lets the test thread read it while handle adds.
                return task instanceof AckPacket && delivered.add(task);
            }
        });
        // Port 0 picks a free port, the backlog is 1 and the socket is bound to loopback only; the
        // 10 s accept timeout keeps a failed connect from hanging the test.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10000);
            SDKUrlConfig.connectAddress = "tcp://127.0.0.1:" + server.getLocalPort();
            final ConnectionDispatcher dispatcher = ConnectionDispatcher.getInstance();
            dispatcher.setChain(new FrameCodec("frame", new PushMessageConverter("packet", null)));
            dispatcher.scheduleReconnect();
            // Draining the main looper runs any work that scheduleReconnect queued there before
            // accept waits for the client.
            shadowOf(Looper.getMainLooper()).idle();
            Socket peer = server.accept();
            // Waits until both the send and read tasks exist, so the send below has a live
            // connection to use.
            waitFor(() -> dispatcher.sendTask != null && dispatcher.readTask != null);

            AckPacket ack = new AckPacket();
            ack.value = 42L;
            assertNotNull(NetworkEngine.getInstance().send(SDKUrlConfig.connectAddress, null, ack));
            DataInputStream in = new DataInputStream(peer.getInputStream());
            byte[] header = new byte[5];
            in.readFully(header);
            // The first header byte carries the packet type, and the int after the header is the
            // payload length, the same layout writeFrame produces.
            assertEquals(AckPacket.TYPE_ACK, header[0]);
            byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            assertArrayEquals(ack.encode(), payload);

            AckPacket reply = new AckPacket();
            reply.value = 7L;
            // The reply should reach the registered handler decoded as an AckPacket with value 7.
            writeFrame(new DataOutputStream(peer.getOutputStream()), AckPacket.TYPE_ACK, reply.encode());
            waitFor(() -> !delivered.isEmpty());
            assertEquals(7L, ((AckPacket) delivered.get(0)).value);
            dispatcher.closeAll();
            peer.close();
        }
    }

    @Test
    public void inFlightTasksAreOrderedByDeadline() {
        PacketTask soon = new PacketTask(PacketTask.TYPE, new AckPacket());
        soon.timeout = 1L;
        soon.startTime = 1000L;
        PacketTask later = new PacketTask(PacketTask.TYPE, new AckPacket());
        later.timeout = 2L;
        later.startTime = 500L;
        // soon starts later (1000 against 500) but has the shorter timeout (1 against 2), and the
        // comparator must still put it first.
        assertTrue(ConnectionDispatcher.getInstance().taskComparator.compare(soon, later) < 0);
    }
}
