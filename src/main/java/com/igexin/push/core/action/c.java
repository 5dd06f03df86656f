package com.igexin.push.core.action;

import com.igexin.push.core.a.a_2;
import com.igexin.push.core.store2.MessageCache;
import com.igexin.push.protocol.AckPacket;

/** Handler of command 5: the server has the upstream message, so it leaves the queue. */
public class c extends a_2 {

    @Override
    public boolean a(Object message) {
        if (!(message instanceof AckPacket)) {
            return false;
        }
        MessageCache.getInstance().remove(((AckPacket) message).value, true);
        return true;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
