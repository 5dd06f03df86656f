package com.igexin.push.config;

/** Limits set by the server's configuration. */
public class ConfigFlags {
    public static int MAX_RETRY = 3;
}
