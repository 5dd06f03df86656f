package com.huawei.hms.availableupdate;

import android.content.Context;

/** Names one string resource of the update flow. */
public abstract class StringResourceProvider {
    public final Context context;

    public StringResourceProvider(Context context) {
        this.context = context;
    }

    public abstract int getStringResId();
}
