package com.igexin.connect.task;

/**
 * The connection's message codes. The first six are posted (less one) to the session's handler; the others are
 * the states handed to the connection control.
 */
public class MessageType {
    public static final int RECONNECT = 1;
    public static final int RESET = 2;
    public static final int SOCKET_CONNECTED = 3;
    public static final int TASK_FINISHED = 4;
    public static final int WAKE_UP = 5;
    public static final int CONNECT_STARTED = 6;
    public static final int RELEASE = 7;
    public static final int PRIMARY = 8;
    public static final int SECONDARY = 9;
    public static final int DEFAULT = 10;
    private static final int[] INDEXES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /** The ordinal (from 1) of each handler message code. */
    public static int[] indexes() {
        return INDEXES.clone();
    }
}
