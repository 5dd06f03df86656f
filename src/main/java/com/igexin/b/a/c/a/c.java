package com.igexin.b.a.c.a;

import com.igexin.log.user.LogServiceClient;

/** The user log under its obfuscated name: lines go to the app's logger. */
public class c {
    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    public void a(String message) {
        LogServiceClient.getInstance().log(message);
    }
}
