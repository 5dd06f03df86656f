package com.xiaomi.mipush.sdk;

/** The Xiaomi push client; the tree holds none of its calls, so it has no members. */
public class MiPushClient {
}
