package com.meizu.cloud.pushsdk.notification.flymestyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidTextStyle;

/** The vendor's layout of this style, shown in the Android look. */
public class FlymeTextStyle extends AndroidTextStyle {

    public FlymeTextStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
