// Stand-in for the holder of the vendor push bridge; no phone maker's push service is here, so it holds none.
package com.igexin.assist.sdk;

import com.igexin.assist.control.AbstractPushManager;

public class a {
    private static final a INSTANCE = new a();
    public AbstractPushManager b;

    public static a a() {
        return INSTANCE;
    }
}
