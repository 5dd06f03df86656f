package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

/** Hands a notification click on to the app. */
public class PushActionDispatcher {
    private static final PushActionDispatcher INSTANCE = new PushActionDispatcher();

    public static PushActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Intent intent) {
        Bundle extras = intent.getExtras();
        m.a().a(extras == null ? new Bundle() : extras);
    }
}
