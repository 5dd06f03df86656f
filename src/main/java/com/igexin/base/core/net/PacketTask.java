package com.igexin.base.core.net;

import com.igexin.scheduler.ScheduledTask;

/** A task that carries one packet to the connection. */
public class PacketTask extends ScheduledTask {
    public static final int TYPE = -2042;
    public Object packet;

    public PacketTask(int type, Object packet) {
        super(type);
        this.packet = packet;
        this.payload = packet;
    }
}
