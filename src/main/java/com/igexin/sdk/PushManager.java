package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;

/** The app's entry to the push SDK: it starts the SDK's service; a_4 is the member the GTC device report touches. */
public class PushManager {
    public static int a_4;
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        context.startService(new Intent(context, PushService.class).putExtra(StringDecoder._se_v1("").intern(), true));
    }

    /** The SDK's version, as the settings hold it. */
    public String getVersion(Context context) {
        return PushConfig.sdkVersion;
    }
}
