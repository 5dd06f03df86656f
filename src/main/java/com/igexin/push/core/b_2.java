package com.igexin.push.core;

/** Names of the SDK's components: the default service class. */
public class b_2 {
    public static final String ak = PushConsts.DEFAULT_MODE_NAME;
}
