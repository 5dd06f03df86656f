package com.igexin.push.config;

import apkmanager.stringen.v1.StringDecoder;

/** The SDK's fixed settings: the prefix of its log tags (hidden, like all its strings). */
public class SdkConfig {
    public static final String TAG_PREFIX = StringDecoder._se_v1("").intern();
}
