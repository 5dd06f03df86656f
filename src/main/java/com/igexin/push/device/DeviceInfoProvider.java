package com.igexin.push.device;

import android.os.Build;
import android.provider.Settings;

import com.igexin.push.core.PushConfig;

/** The device's identifiers. */
public class DeviceInfoProvider {

    /** The Android id of the device for this app. */
    public static String getPrimaryId() {
        return Settings.Secure.getString(PushConfig.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The id of the device's build. */
    public static String getSecondaryId() {
        return Build.ID;
    }

    public static String getDeviceIdentifier() {
        return getPrimaryId();
    }
}
