package com.igexin.push.protocol;

/** One frame of the push protocol: its header fields and the packet's bytes. */
public class PushMessage {
    public byte type;
    public int status;
    public int flags;
    public String charset;
    public byte options;
    public byte attributes;
    public int length;
    public byte[] payload;

    public void decode(byte[] data) {
        payload = data;
        length = data == null ? 0 : data.length;
    }
}
