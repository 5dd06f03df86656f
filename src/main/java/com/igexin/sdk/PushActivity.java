package com.igexin.sdk;

import android.app.Activity;

/** The SDK's activity for items that need a screen; declared in the manifest. */
public class PushActivity extends Activity {
}
