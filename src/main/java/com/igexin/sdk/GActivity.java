package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

/** The SDK's transparent activity: it starts the push service and closes. */
public class GActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(this);
        finish();
    }
}
