/*
 * Turns an outgoing PushMessage, or an array of them, into framed bytes, and reads one frame from
 * a SocketReader back into a PushMessage. The 9-byte header holds five one-byte fields and then a
 * big-endian payload length. The constructor links the node that follows this one in the chain.
 */
package com.igexin.push.task.codec;

import com.igexin.codec.ChainNode;
import com.igexin.connect.task.SocketReader;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.protocol.PushMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The head of the codec chain: a PushMessage to the socket's bytes and back. A frame is type, status, flags
 * (charset bits), options and attributes (one byte each), the payload's length (4 bytes) and the payload.
 */
public final class FrameCodec extends ChainNode {
    public static final int HEADER_LENGTH = 9;

    public FrameCodec(String name, ChainNode next) {
        super(name, (byte) 0);
        setNext(next);
    }

    private static void write(PushMessage message, ByteArrayOutputStream out) {
        // A null payload is framed with length 0 and no bytes after the header.
        byte[] payload = message.payload == null ? new byte[0] : message.payload;
        out.write(message.type);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a status or flags value
        // above 255 loses its high bits.
        out.write(message.status);
        out.write(message.flags);
        out.write(message.options);
        out.write(message.attributes);
        // The length goes out big-endian, and each shift brings the next byte into the low 8 bits;
        // 300 is written as 0, 0, 1, 44.
        out.write(payload.length >>> 24);
        out.write(payload.length >>> 16);
        out.write(payload.length >>> 8);
        out.write(payload.length);
        out.write(payload, 0, payload.length);
    }

    @Override
    public Object transform(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (value instanceof PushMessage) {
            write((PushMessage) value, out);
        } else if (value instanceof PushMessage[]) {
            // An array is written as its frames back to back in one buffer.
            for (PushMessage message : (PushMessage[]) value) {
                write(message, out);
            }
        } else {
            // Any other input returns null instead of throwing.
            return null;
        }
        return out.toByteArray();
    }

    @Override
    public Object transformOutput(Object value) throws IOException {
        SocketReader reader = (SocketReader) value;
        byte[] header = new byte[HEADER_LENGTH];
        reader.readFully(header);
        PushMessage message = new PushMessage();
        message.type = header[0];
        // Masking with 0xFF reads status and flags as 0 to 255 instead of sign-extending them;
        // type, options and attributes stay signed bytes.
        message.status = header[1] & 0xFF;
        message.flags = header[2] & 0xFF;
        message.charset = BasePacket.bitsToCharset(header[2]);
        message.options = header[3];
        message.attributes = header[4];
        // Rebuilds the length, with each byte masked so that it cannot sign-extend; a first byte
        // of 0x80 or more gives a negative length, and new byte[] then throws
        // NegativeArraySizeException.
        int length = ((header[5] & 0xFF) << 24) | ((header[6] & 0xFF) << 16) | ((header[7] & 0xFF) << 8)
                | (header[8] & 0xFF);
        byte[] payload = new byte[length];
        // A length of 0 skips the read, so an empty frame ends right after its header.
        if (length > 0) {
            reader.readFully(payload);
        }
        message.decode(payload);
        return message;
    }
}
