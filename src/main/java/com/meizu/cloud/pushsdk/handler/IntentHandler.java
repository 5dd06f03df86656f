package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

/** Handles one kind of push intent; true when the intent was its kind and was handled. */
public interface IntentHandler {

    boolean handleIntent(Intent intent);
}
