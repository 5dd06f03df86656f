package com.igexin.push.connect.status;

/** The last connection state code. */
public class ConnectStatus {
    public static int lastState = -1;
}
