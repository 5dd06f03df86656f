package com.igexin.push.device;

import android.content.Context;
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

    /** The alarm-driven timeouts are off on this device (the brand's rule in the configuration). */
    public static boolean isAlarmDisabled() {
        return c.h();
    }

    public static boolean isBlocked() {
        return isAlarmDisabled();
    }

    /** The seed of the storage key. */
    public static String getKeySource() {
        return getDeviceIdentifier();
    }

    public static String getDeviceValue() {
        return getDeviceIdentifier();
    }

    public static String getContextValue(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getExtraValue() {
        return getSecondaryId();
    }
}
