package com.igexin.push.connect;

/** Constants of the server probing. */
public class ConnectConstants {
    /** The period of the probing refresh timer (ms). */
    public static final long HEARTBEAT_INTERVAL = 3600000L;
    /** How long a probed address stays good (ms). */
    public static final long ADDRESS_TTL = 3600000L;

    public static class ChannelType {
        public static final int WIFI = ConnectConfig.ChannelKind.PRIMARY;
        public static final int MOBILE = ConnectConfig.ChannelKind.SECONDARY;
    }

    public static class Result {
        public static final int SUCCESS = 1;
        public static final int FAILED = 0;
    }
}
