package com.igexin.push.config;

/** The SDK's fixed settings: the prefix of its log tags (hidden, like all its strings). */
public class SdkConfig {
    public static final String TAG_PREFIX = "";
}
