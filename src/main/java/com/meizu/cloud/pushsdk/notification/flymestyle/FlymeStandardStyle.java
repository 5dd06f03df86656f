package com.meizu.cloud.pushsdk.notification.flymestyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidStandardStyle;

/** The vendor's layout of this style, shown in the Android look. */
public class FlymeStandardStyle extends AndroidStandardStyle {

    public FlymeStandardStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
