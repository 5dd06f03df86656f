package com.igexin.push.core;

import com.igexin.sdk.PushService;

/** Names of the SDK's own components. */
public class PushConsts {
    public static final String DEFAULT_MODE_NAME = PushService.class.getName();
}
