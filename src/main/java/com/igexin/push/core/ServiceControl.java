package com.igexin.push.core;

import com.igexin.push.connection.PushController;
import com.igexin.push.protocol.ItemListPacket;

/** The client's side of the service checks: the watchdog's reconnect, the item list after login, the confirmed session. */
public class ServiceControl {
    private static final ServiceControl INSTANCE = new ServiceControl();

    public static ServiceControl getInstance() {
        return INSTANCE;
    }

    /** The item list that the client sends after its login: its time, and no items. */
    public static ItemListPacket createItemListPacket() {
        ItemListPacket packet = new ItemListPacket();
        packet.serverTime = System.currentTimeMillis();
        return packet;
    }

    /** The server has confirmed the session. */
    public static void onStatusSuccess() {
        PushConfig.sessionConfirmed = true;
    }

    public static void prepareReconnect() {
        PushConfig.heartbeatTime = 0L;
    }

    public static void reconnect() {
        PushController.restart(true);
    }
}
