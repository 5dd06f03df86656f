/*
 * Wraps an Android Intent that may be null so callers can read its action and extras without null
 * checks. Every getter falls back when no intent is held: to the caller's default, an empty
 * string, or null. The typed extra getters also catch exceptions raised while reading extras, log
 * them and return the fallback.
 */
package com.huawei.updatesdk.intent;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLogger;

public final class SafeIntent2
{
    private Intent intent;
    
    private SafeIntent2(Intent intent) {
        this.intent = intent;
    }
    
    public static SafeIntent2 of(Intent intent) {
        return new SafeIntent2(intent);
    }
    
    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        if (hasIntent()) {
            try {
                result = intent.getIntExtra(key, defaultValue);
            }
            catch (Exception e) {
                UpdateLogger.logError(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
        return result;
    }
    
    public String getAction() {
        String action = "";
        if (hasIntent()) {
            String intentAction = intent.getAction();
            if (intentAction != null) {
                action = intentAction;
            }
        }
        return action;
    }
    
    public String getString(String key) {
        String value = "";
        if (hasIntent()) {
            try {
                // A missing key gives null here, not the empty string, because getStringExtra's
                // result is kept as returned; the empty string remains only when there is no
                // intent or the read throws.
                value = intent.getStringExtra(key);
            }
            catch (Exception e) {
                UpdateLogger.logError(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
        return value;
    }
    
    public boolean getBoolean(String key, boolean value) {
        boolean result = value;
        if (hasIntent()) {
            try {
                result = intent.getBooleanExtra(key, value);
            }
            catch (Exception e) {
                UpdateLogger.logError(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
        return result;
    }
    
    /**
     * The default is an int widened to long, so a default outside the int range cannot be passed.
     */
    public long getLong(String key, int defaultValue) {
        long result = defaultValue;
        if (hasIntent()) {
            try {
                result = intent.getLongExtra(key, defaultValue);
            }
            catch (Exception e) {
                UpdateLogger.logError("", StringDecoder.decode("").intern());
            }
        }
        return result;
    }
    
    /**
     * Returns null both when no intent is held and when the intent carries no extras.
     */
    public Bundle getExtras() {
        Bundle bundle = null;
        if (hasIntent()) {
            bundle = intent.getExtras();
        }
        return bundle;
    }
    
    public Intent getIntent() {
        return intent;
    }
    
    public boolean hasIntent() {
        return intent != null;
    }
}
