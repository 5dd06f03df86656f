package com.huawei.updatesdk.a.b.b;

import android.content.Intent;

import com.huawei.updatesdk.intent.SafeIntent2;

/** SafeIntent2.of under the install step's name. */
public final class b {
    public static SafeIntent2 a(Intent intent) {
        return SafeIntent2.of(intent);
    }
}
