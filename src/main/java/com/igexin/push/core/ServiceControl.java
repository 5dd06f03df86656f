package com.igexin.push.core;

import apkmanager.stringen.v1.StringDecoder;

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
        packet.text = StringDecoder._se_v1("").intern();
        return packet;
    }

    /** The server has confirmed the session: the client is online, and the app is told. */
    public static void onStatusSuccess() {
        PushConfig.sessionConfirmed = true;
        PushConfig.authenticated = true;
        PushConfig.connected = true;
        m.a().c();
    }

    public static void prepareReconnect() {
        PushConfig.heartbeatTime = 0L;
    }

    public static void reconnect() {
        PushController.restart(true);
    }
}
