package com.huawei.updatesdk.base.app.context;

import android.content.Context;

/** Holds the application context of the update SDK; the program's start hands it in. */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /** The SDK's storage dir: the app's files dir. */
    public String getStoragePath() {
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }
}
