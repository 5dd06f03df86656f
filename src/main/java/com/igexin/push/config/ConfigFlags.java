package com.igexin.push.config;

/** Limits set by the server's configuration. */
public class ConfigFlags {
    public static int MAX_RETRY = 3;
    /** The largest upload body, in KB. */
    public static int maxUploadSizeKb = 512;
    public static int largePacketThreshold;
    /** The reply timeout of a sent packet, in seconds (0: the sender's default). */
    public static int sendMsgTimeout;
    public static boolean recordSaveEnabled;
    /** The period of the polling timer, in ms (a week until the configuration sets it). */
    public static long pollingInterval = 604800000L;
}
