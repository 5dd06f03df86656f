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
    /** The time before which the SDK waits (ms). */
    public static long c;
}
