package com.huawei.hms.aaid.task;

import android.content.Context;

/**
 * Stand-in for the client of the HMS Core push service (a vendor system service reached over AIDL, not here):
 * it only carries the context that the push tasks read.
 */
public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
