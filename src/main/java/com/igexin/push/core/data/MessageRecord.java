package com.igexin.push.core.data;

/** An upstream message that waits for the server's reply: its id, text, type, send time and tries. */
public class MessageRecord {
    public long id;
    public String data;
    public byte type;
    public long time;
    public int count;

    public MessageRecord(long id, String data, byte type, long time) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.time = time;
    }
}
