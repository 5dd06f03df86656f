/*
 * Checks whether one stored setting equals an expected value and caches the last value read.
 */
package com.huawei.updatesdk.util.probe;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLogger;

public class ValueVerifier
{
    private static String cachedToken = "";
    
    public static boolean verify() {
        String expected = StringDecoder.decode("").intern();
        // Only a match returns early; after a mismatch the setting is read again from
        // SettingsStore on each call, and an empty read returns false.
        if (expected.equals(cachedToken)) {
            return true;
        }
        String s = SettingsStore.get(StringDecoder.decode("").intern(), "");
        cachedToken = s;
        
        UpdateLogger.logInfo(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + s);
        if (!TextUtils.isEmpty(s)) {
            return expected.equals(s);
        }
        
        return false;
    }
    
}
