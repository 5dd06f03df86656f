/*
 * Converts between packet objects and `PushMessage` wrappers as one node in a chain. `transform`
 * turns a single packet or an array of packets into messages by copying the type and decoding the
 * packet's encoded form. `transformOutput` goes the other way: it picks a packet class by message
 * type, decodes the payload into it, then filters by status, flags and a JSON reply check.
 * Unrecognized or rejected input yields null.
 */
package com.igexin.push.task.codec;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.codec.ChainNode;
import com.igexin.log.BaseWorker;
import com.igexin.base.core.scheduler.api.Entity;
import com.igexin.push.protocol.AckPacket;
import com.igexin.push.protocol.BasePacket;
import com.igexin.push.task.protocol.CommandPacket;
import com.igexin.push.task.protocol.ExtendedPacket;
import com.igexin.push.task.protocol.MessageStatusPacket;
import com.igexin.push.protocol.PushMessage;
import com.igexin.push.protocol.PushMessageV2;
import com.igexin.push.task.protocol.RegisterPacket;
import com.igexin.push.protocol.SessionPacket;

import org.json.JSONObject;

public final class PushMessageConverter extends ChainNode {
    private static final String EMPTY = "";

    public PushMessageConverter(String jobId, ChainNode next) {
        // Hands the job id and a type byte of 0 to `ChainNode`, then registers `next` through
        // `setNext`.
        super(jobId, (byte) 0);
        setNext(next);
    }

    /**
     * True only for type 26 when the packet is a reply with a non-null payload whose JSON holds a
     * fixed key with a fixed string value. Any failure along the way gives false.
     */
    private static boolean isSuccessResponse(PushMessage message, BasePacket basePacket) {
        String key = StringDecoder.decode("").intern();
        if (message.type != 26) {
            return false;
        }
        // The cast holds because `createPacket` builds a `PushMessageV2` for type 26.
        PushMessageV2 pushMessageV2 = (PushMessageV2) basePacket;
        if (!pushMessageV2.isReply() || pushMessageV2.payload == null) {
            return false;
        }
        try {
            // A payload that is not a String, or is not valid JSON, throws inside the try; the
            // exception is logged and the method returns false.
            JSONObject json = new JSONObject((String) pushMessageV2.payload);
            if (json.has(key)) {
                String value = json.getString(key);
                if (value != null) {
                    if (value.equals(StringDecoder.decode("").intern())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            BaseWorker.log(StringDecoder.decode("").intern() + e.toString());
            return false;
        }
    }

    // Builds the packet for the message type; it is kept only for accepted statuses and flags
    private static Entity createPacket(Object msg) {
        if (msg == null) return null;
        PushMessage message = (PushMessage) msg;
        BasePacket packet = null;
        // Types outside these seven cases leave `packet` null, which the check below turns into a
        // null result.
        switch (message.type) {
            case 0: {
                packet = new RegisterPacket();
                break;
            }
            case 5: {
                packet = new AckPacket();
                break;
            }
            case 9: {
                packet = new SessionPacket();
                break;
            }
            case 20: {
                packet = new CommandPacket();
                break;
            }
            case 26: {
                packet = new PushMessageV2();
                break;
            }
            case 37: {
                packet = new MessageStatusPacket();
                break;
            }
            case 97: {
                packet = new ExtendedPacket();
                break;
            }
        }
        int msgType = message.status;
        // Only statuses 1 and 7 get a decoded packet. For example, status 3 returns null even for
        // a known type.
        if ((msgType == 1 || msgType == 7) && packet != null) {
            packet.charsetToBits(message.charset);
            packet.decode(message.payload);
        } else return null;
        // Status 7 returns the packet unless `flags` is 32, in which case the reply check must
        // pass. Status 1 always needs the check, and it fails unless the type is 26. So status 1
        // with type 0 decodes a `RegisterPacket` and still returns null.
        if (message.status == 7) {
            if (message.flags != 32 || isSuccessResponse(message, packet)) {
                return packet;
            }
        } else if (isSuccessResponse(message, packet)) {
            return packet;
        }
        return null;
    }

    @Override
    public final Object transform(Object msg) {
        if (msg instanceof BasePacket) {
            BasePacket packet = (BasePacket) msg;
            PushMessage message = new PushMessage();
            // The narrowing cast wraps values above 127; for example, type 200 becomes -56.
            message.type = (byte) packet.type;
            message.decode(packet.encode());
            // Only the single-packet branch carries `options` and `attributes` over to the
            // message.
            message.options = packet.options;
            message.attributes = packet.attributes;
            return message;
        }

        if (msg instanceof BasePacket[]) {
            BasePacket[] packets = (BasePacket[]) msg;
            // Output order and length match the input, so an empty array gives an empty array; a
            // null element throws `NullPointerException`.
            PushMessage[] messages = new PushMessage[packets.length];
            for (int i = 0; i < packets.length; i++) {
                messages[i] = new PushMessage();
                messages[i].type = (byte) packets[i].type;
                messages[i].decode(packets[i].encode());
            }
            return messages;
        }
        // Any other input type, including null, gives null.
        return null;
    }

    @Override
    public final Object transformOutput(Object msg) {
        return msg == null ? null : createPacket(msg);
    }
}
