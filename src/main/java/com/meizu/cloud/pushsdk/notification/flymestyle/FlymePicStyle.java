package com.meizu.cloud.pushsdk.notification.flymestyle;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidPicStyle;

/** The vendor's layout of this style, shown in the Android look. */
public class FlymePicStyle extends AndroidPicStyle {

    public FlymePicStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
