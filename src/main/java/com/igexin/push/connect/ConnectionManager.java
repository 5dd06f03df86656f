package com.igexin.push.connect;

import com.igexin.push.connection.PushController;

/** The push connection as the heartbeat reply sees it: a reply sets the heartbeat going again. */
public class ConnectionManager {

    public static class ManagerHolder {
        private static final ConnectionManager INSTANCE = new ConnectionManager();

        public static ConnectionManager getInstance() {
            return INSTANCE;
        }
    }

    public void resetHeartbeat() {
        PushController.updateTimestamp();
    }
}
