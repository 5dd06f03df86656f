package com.huawei.updatesdk.a.b.c.c;

/** Root of the store-server requests. */
public class c {
}
