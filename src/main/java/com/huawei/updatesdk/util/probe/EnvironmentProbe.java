/*
 * Classifies the environment from two stored settings on the first call and returns that cached
 * verdict on every later call.
 */
package com.huawei.updatesdk.util.probe;

import apkmanager.stringen.v1.StringDecoder;

public class EnvironmentProbe
{
    /**
     * -1 means not yet computed; detect replaces it with 0 or 1 and never resets it, so later
     * changes to the settings are not seen.
     */
    private static int cachedResult = -1;
    
    // 0 when both looked-up values match their expected values, 1 otherwise; computed once and cached
    public static int detect() {
        if (cachedResult == -1) {
            String s         = SettingsStore.get(StringDecoder.decode("").intern(), "");
            int     statusVal;
            if (StringDecoder.decode("").intern().equals(s)) {
                String s2  = SettingsStore.get(StringDecoder.decode("").intern(), "");
                if (StringDecoder.decode("").intern().equals(s2)) {
                    statusVal = 0;
                } else {
                    statusVal = 1;
                }
            } else {
                statusVal = 1;
            }
            
            cachedResult = statusVal;
        }
        
        return cachedResult;
    }
    
}
