package com.huawei.hms.ui;

import android.content.Intent;
import android.os.Bundle;

/** An Intent whose extras are read without throwing on a bad parcel. */
public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (Throwable e) {
            return null;
        }
    }
}
