package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/** The app's entry to the push SDK: it starts the SDK's service. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        context.startService(new Intent(context, PushService.class));
    }
}
