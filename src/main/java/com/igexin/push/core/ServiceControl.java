package com.igexin.push.core;

import com.igexin.push.connection.PushController;

/** The watchdog's reconnect: the connection's control is told to connect again. */
public class ServiceControl {

    public static void prepareReconnect() {
        PushConfig.heartbeatTime = 0L;
    }

    public static void reconnect() {
        PushController.restart(true);
    }
}
