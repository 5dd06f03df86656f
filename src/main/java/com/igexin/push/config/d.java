package com.igexin.push.config;

/** The server's configuration under its obfuscated name: package and brand rules, the silent hours. */
public class d {
    public static String q;
    public static String r;
    public static String G;
    public static String J;
    public static String T;
    public static String U;
    /** The hour the silent period starts, and its length in hours (0: none). */
    public static int a;
    public static int b;
    /** The app's requests that the configuration allows: report URL clicks, dumps, batch acks, silent time, gateway and plain heartbeats, third-party feedback. */
    public static boolean I;
    public static boolean j;
    public static boolean k;
    public static boolean l;
    public static boolean m;
    public static boolean n;
    public static boolean p;
    /** The gateway heartbeat and the heartbeat intervals that the app set. */
    public static int d;
    public static int e;
    /** The time before which the SDK waits (ms). */
    public static long c;
}
