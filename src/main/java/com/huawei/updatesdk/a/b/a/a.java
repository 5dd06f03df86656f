package com.huawei.updatesdk.a.b.a;

import android.content.Context;

import com.huawei.updatesdk.base.app.context.AppContext;

/** The context holder under the names of the download and provider code: a() context, b() storage path. */
public final class a {
    private static final a INSTANCE = new a();

    public static a c() {
        return INSTANCE;
    }

    public Context a() {
        return AppContext.getInstance().getContext();
    }

    public String b() {
        return AppContext.getInstance().getStoragePath();
    }
}
