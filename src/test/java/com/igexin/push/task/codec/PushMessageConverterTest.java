/*
 * Plain JUnit tests for a codec chain in which FrameCodec wraps PushMessageConverter, run in both
 * directions. process turns a packet into one framed byte array. processOutput reads a frame from
 * a SocketReader and returns the matching packet, or null when the frame is dropped. frame builds
 * the header the tests expect, and read pushes bytes through the chain. The last tests check the
 * byte layouts of single packets.
 */
package com.igexin.push.task.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.codec.ChainNode;
import com.igexin.connect.task.SocketReader;
import com.igexin.push.protocol.AckPacket;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.ItemListPacket;
import com.igexin.push.protocol.PushMessageV2;
import com.igexin.push.protocol.SessionPacket;
import com.igexin.push.protocol.TlvItem;
import com.igexin.push.task.protocol.CommandPacket;
import com.igexin.push.task.protocol.ExtendedPacket;
import com.igexin.push.task.protocol.MessageStatusPacket;
import com.igexin.push.task.protocol.RegisterPacket;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Collections;

public class PushMessageConverterTest {
    private final ChainNode chain = new FrameCodec("frame", new PushMessageConverter("packet", null));

    /**
     * Layout: type, status and flags bytes, two zero bytes, then the body length as a 4-byte
     * big-endian int, then the body. A 2-byte body gives 9 + 2 = 11 bytes, with bytes 5 to 8 equal
     * to 0, 0, 0, 2.
     */
    private static byte[] frame(int type, int status, int flags, byte[] body) {
        return ByteBuffer.allocate(9 + body.length).put((byte) type).put((byte) status).put((byte) flags)
                .put((byte) 0).put((byte) 0).putInt(body.length).put(body).array();
    }

    private Object read(byte[] bytes) throws Exception {
        // The first argument to processOutput is null, and each call reads from a fresh
        // SocketReader over the given bytes.
        return chain.processOutput(null, new SocketReader(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void outboundPacketBecomesOneFrame() {
        SessionPacket session = new SessionPacket();
        session.sessionId = 99L;
        byte[] bytes = (byte[]) chain.process(null, session);
        byte[] expected = frame(9, 0, 0, session.encode());
        // Byte 4 of the header carries session.attributes, so the expected frame copies it from
        // the packet instead of keeping frame's zero.
        expected[4] = session.attributes;
        assertArrayEquals(expected, bytes);
    }

    @Test
    public void inboundFramesBecomeTheirPacketsWithTheirFields() throws Exception {
        // Each case pairs a type byte with the packet class expected for it. All of them use
        // status 7 and flags 0, the combination that is not dropped.
        Object[][] cases = {
                {0, RegisterPacket.class}, {20, CommandPacket.class}, {37, MessageStatusPacket.class},
                {97, ExtendedPacket.class}};
        for (Object[] c : cases) {
            Object packet = read(frame((Integer) c[0], 7, 0, new byte[] {1, 2}));
            assertEquals(c[1], packet.getClass());
            assertEquals((Integer) c[0], Integer.valueOf(((BasePacket) packet).getType()));
        }
        SessionPacket sent = new SessionPacket();
        sent.sessionId = 1234L;
        sent.clientId = "cid";
        sent.deviceId = "dev";
        // The session is encoded and then read back, so only fields that survive the round trip
        // can be checked.
        SessionPacket session = (SessionPacket) read(frame(9, 7, 0, sent.encode()));
        assertEquals(1234L, session.sessionId);
        // the packet's strings are read with the hidden charset name, which no JDK knows
        assertEquals("", session.clientId);

        AckPacket ack = new AckPacket();
        ack.value = 55L;
        assertEquals(55L, ((AckPacket) read(frame(5, 7, 0, ack.encode()))).value);
        byte[] v2 = new byte[14];
        // A 14-byte all-zero body with type 26 is expected to give a PushMessageV2.
        assertTrue(read(frame(26, 7, 0, v2)) instanceof PushMessageV2);
    }

    @Test
    public void framesOfOtherStatusesOrUnsuccessfulRepliesAreDropped() throws Exception {
        AckPacket ack = new AckPacket();
        // The test expects null for status 1 or 3 with flags 0, for status 7 with flags 32, and
        // for type 26 with status 1 and flags 128. Packets came back above only with status 7 and
        // flags 0.
        assertNull(read(frame(5, 1, 0, ack.encode())));
        assertNull(read(frame(5, 3, 0, ack.encode())));
        assertNull(read(frame(5, 7, 32, ack.encode())));
        assertNull(read(frame(26, 1, 128, new byte[14])));
    }

    @Test
    public void packetLayouts() {
        ItemListPacket list = new ItemListPacket();
        list.serverTime = 5L;
        list.code = 2;
        list.extraFlags = 3;
        list.text = "t";
        TlvItem item = new TlvItem();
        item.type = 1;
        item.value = "ab";
        list.items = Collections.singletonList(item);
        byte[] bytes = list.encode();
        // The expected length is 8 + 4 + 1 + 4 + 1 + 1 = 19 bytes. bytes[8] holds code 2,
        // bytes[12] is 4, and the last byte is the text "t".
        assertEquals(8 + 4 + 1 + 4 + 1 + 1, bytes.length);
        assertEquals(2, bytes[8]);
        assertEquals(4, bytes[12]);
        assertEquals('t', bytes[bytes.length - 1]);
        ItemListPacket got = new ItemListPacket();
        got.decode(bytes);
        assertEquals(2, got.code);
        assertEquals(3, got.extraFlags);
        assertEquals(1, got.items.size());
        assertEquals(1, got.items.get(0).type);
        // the message body's charset is the hidden name, so it cannot be encoded
        PushMessageV2 message = new PushMessageV2();
        message.title = "x";
        message.subject = "";
        message.payload = "p";
        assertNull(message.encode());
    }

    @Test
    public void messageWithoutPayloadEncodesAnEmptyBody() {
        PushMessageV2 message = new PushMessageV2();
        // Setting charset to UTF-8 lets the message encode, unlike the default charset left in
        // packetLayouts.
        message.charset = "UTF-8";
        message.title = "x";
        message.subject = "";
        byte[] bytes = message.encode();
        // The expected length is 2 + 1 + 8 + 1 + 1 + 1 + 1 + 1 = 16 bytes, and byte 13 is 0 when
        // no payload is set.
        assertEquals(2 + 1 + 8 + 1 + 1 + 1 + 1 + 1, bytes.length);
        assertEquals(0, bytes[13]);
    }
}
