package com.igexin.sdk;

/** The push SDK's entry class, with the member that the GTC device report touches. */
public class PushManager {
    public static int a_4;
}
