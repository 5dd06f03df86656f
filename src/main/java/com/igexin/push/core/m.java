package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.GTIntentService;

/** The bridge to the app: it hands the SDK's events to the app's GTIntentService. */
public class m {
    private static final m INSTANCE = new m();

    public static m a() {
        return INSTANCE;
    }

    /** Gives a Bundle of an event to the app. */
    public void a(Bundle bundle) {
        Intent intent = new Intent(PushConfig.context, GTIntentService.class);
        intent.putExtras(bundle);
        PushConfig.context.startService(intent);
    }

    /** An Intent for a broadcast to the app's own package. */
    public static Intent d() {
        return new Intent().setPackage(PushConfig.packageName);
    }

    private void event(String event, String... values) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder._se_v1("").intern(), event);
        bundle.putStringArray(StringDecoder._se_v1("").intern(), values);
        a(bundle);
    }

    public void a(String messageId, String result) {
        event(StringDecoder._se_v1("").intern(), messageId, result);
    }

    public void b(String messageId, String result) {
        event(StringDecoder._se_v1("").intern(), messageId, result);
    }

    public void c(String messageId, String result) {
        event(StringDecoder._se_v1("").intern(), messageId, result);
    }

    /** The client went offline. */
    public void b() {
        event(StringDecoder._se_v1("").intern());
    }

    /** The client is online: the app gets its client id. */
    public void c() {
        event(StringDecoder._se_v1("").intern(), PushConfig.clientId);
    }

    public void a(String action, String result, String params, String source) {
        event(StringDecoder._se_v1("").intern(), action, result, params, source);
    }
}
