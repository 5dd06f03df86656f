package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.pending.PendingTaskCache;

/** The SDK's activity for pending items: takes the item named by the Intent's id out of PendingTaskCache. */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingTaskCache cache = PendingTaskCache.getInstance();
        cache.removeItem(cache.getItem(getIntent().getLongExtra(StringDecoder._se_v1("").intern(), 0L)));
    }
}
