package com.igexin.push.task.protocol;

import com.igexin.push.protocol.BasePacket;

/** Type 97: an extension packet; its body is kept as the frame gave it. */
public class ExtendedPacket extends BasePacket {
    public byte[] body = new byte[0];

    public ExtendedPacket() {
        type = 97;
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
