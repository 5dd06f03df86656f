package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

import java.util.concurrent.TimeUnit;

/** The connection's policies; the heartbeat interval comes from the configuration. */
public class NetworkPolicy {
    /** The heartbeat interval until the configuration gives one (ms). */
    public static final long DEFAULT_HEARTBEAT = 240000L;

    public static class Manager {
        private static final Manager INSTANCE = new Manager();
        public final HeartbeatPolicy heartbeatPolicy = new HeartbeatPolicy();

        public static Manager getInstance() {
            return INSTANCE;
        }

        /** Takes the configuration's interval again (after a network change). */
        public void refresh() {
            heartbeatPolicy.interval = PushConfig.interval > 0
                    ? TimeUnit.SECONDS.toMillis(PushConfig.interval) : DEFAULT_HEARTBEAT;
        }
    }

    public static class HeartbeatPolicy {
        private long interval = DEFAULT_HEARTBEAT;

        public long getInterval() {
            return interval;
        }
    }
}
