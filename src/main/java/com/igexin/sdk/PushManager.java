package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/** The app's entry to the push SDK: it starts the SDK's service; the GTC device report touches a_4. */
public class PushManager {
    public static int a_4;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        context.startService(new Intent(context, PushService.class));
    }
}
