package com.igexin.push.task.protocol;

import com.igexin.push.protocol.BasePacket;

/** Type 37: the status of a request; its body is kept as the frame gave it, its first byte is the code. */
public class MessageStatusPacket extends BasePacket {
    public byte[] body = new byte[0];
    public int code = -1;

    public MessageStatusPacket() {
        type = 37;
    }

    @Override
    public byte[] encode() {
        return body;
    }

    @Override
    public void decode(byte[] data) {
        body = data;
        code = data.length > 0 ? data[0] : -1;
    }
}
