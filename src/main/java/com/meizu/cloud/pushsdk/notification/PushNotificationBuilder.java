package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** How the app wants its notifications built: the package that a click opens. */
public class PushNotificationBuilder {
    private final Context context;
    private String clickPackageName;

    public PushNotificationBuilder(Context context) {
        this.context = context;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    /** The package set by the message's own content, else the app itself. */
    public String getClickPackageName() {
        return clickPackageName != null ? clickPackageName : context.getPackageName();
    }
}
