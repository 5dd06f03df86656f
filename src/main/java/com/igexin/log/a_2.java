package com.igexin.log;

/** The SDK's debug log under its obfuscated name. */
public class a_2 {

    public static void a(String message) {
        BaseWorker.log(message);
    }
}
