package com.igexin.push.connect;

/** Settings of the server list. */
public class ConnectConfig {
    /** How long a probed server list stays good (ms). */
    public static final long EXPIRY = 86400000L;

    /** The network a server list is for: the primary one is Wi-Fi. */
    public static class ChannelKind {
        public static final int PRIMARY = 1;
        public static final int SECONDARY = 2;
    }
}
