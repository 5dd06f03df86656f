package com.vivo.push.sdk;

import com.vivo.push.PushClient2;

/** The SDK as a whole; stopping it drops the client's state. */
public final class PushSdkManager {
    private static final PushSdkManager INSTANCE = new PushSdkManager();

    public static PushSdkManager getInstance() {
        return INSTANCE;
    }

    public void stop() {
        PushClient2.getInstance().reset();
    }
}
