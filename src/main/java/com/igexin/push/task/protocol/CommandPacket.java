package com.igexin.push.task.protocol;

import com.igexin.push.protocol.BasePacket;

/** Type 20: a command of the server; its body is kept as the frame gave it, its first byte is the push state. */
public class CommandPacket extends BasePacket {
    public byte[] body = new byte[0];
    public int state;

    public CommandPacket() {
        type = 20;
    }

    @Override
    public byte[] encode() {
        return body;
    }

    @Override
    public void decode(byte[] data) {
        body = data;
        state = data.length > 0 ? data[0] : 0;
    }
}
