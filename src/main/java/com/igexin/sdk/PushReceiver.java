package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The SDK's receiver of system broadcasts: each one makes sure the push service runs. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushManager.getInstance().initialize(context);
    }
}
