package com.igexin.push.task.protocol;

import com.igexin.push.protocol.BasePacket;

/** Type 0: the client's registration; its body is kept as the frame gave it. */
public class RegisterPacket extends BasePacket {
    public byte[] body = new byte[0];

    public RegisterPacket() {
        type = 0;
    }

    @Override
    public byte[] encode() {
        return body;
    }

    @Override
    public void decode(byte[] data) {
        body = data;
    }
}
