package com.xiaomi.mipush.sdk;

/** The Xiaomi push client: push/core/a/c/l.java looks up one of its static methods by a hidden name, which finds none. */
public class MiPushClient {
}
