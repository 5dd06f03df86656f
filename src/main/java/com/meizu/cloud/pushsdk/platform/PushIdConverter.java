package com.meizu.cloud.pushsdk.platform;

import android.util.Base64;

/** Turns a push id kept in its Base64 form back into the plain id; null when it is not Base64. */
public class PushIdConverter {

    public static String convert(String pushId) {
        if (pushId == null) {
            return null;
        }
        try {
            return new String(Base64.decode(pushId, Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
