package com.igexin.push.connect;

import com.igexin.push.transfer.XfrAddress;

import java.util.ArrayList;
import java.util.List;

/** The probed servers that one network's connection uses, fastest first. */
public class AddressGroup extends XfrAddress {
    public final List<ServerAddress> addresses = new ArrayList<>();

    public synchronized void setAddresses(List<ServerAddress> list) {
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
    }

    /** A new connection attempt: each address may be used again. */
    @Override
    public synchronized void reset() {
        for (ServerAddress address : addresses) {
            address.resetCounters();
        }
    }

    /** The connection is closed: no resolved address is kept. */
    @Override
    public synchronized void close() {
        for (ServerAddress address : addresses) {
            address.clear();
        }
    }
}
