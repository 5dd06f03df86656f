/*
 * Derives a device identifier and caches it in a static field. getDeviceId first checks a system
 * property through SystemPropertyReader. When that property is empty, it asks a reflected method
 * and then TelephonyManager. Otherwise it builds an id from Build.SERIAL plus a suffix. A null or
 * empty result leaves the cache unresolved, so the lookup repeats on the next call.
 */
package com.meizu.cloud.pushsdk.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;

public class DeviceIdHelper {
    /**
     * Counts as unresolved while null or empty, as checked by TextUtils.isEmpty.
     */
    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        if(!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        if(isSerialMissing()) {
            cachedDeviceId = getTelephonyDeviceId(context);
        } else {
            cachedDeviceId = buildSerialId(context);
        }

        return cachedDeviceId;
    }

    /**
     * True when the property value is null or empty; a present value is logged before returning
     * false.
     */
    public static boolean isSerialMissing(){
        String serialNO = SystemPropertyReader.getSystemProperty(StringDecoder.decode("").intern());
        if(!TextUtils.isEmpty(serialNO)) {
            DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + serialNO);
            return false;
        } else {
            DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return true;
        }
    }

    /**
     * Tries a reflected no-argument call first and falls back to TelephonyManager.getDeviceId only
     * when that call fails or yields an empty value; any exception is printed and the result stays
     * null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getTelephonyDeviceId(Context context) {
        String deviceId = null;
        try {
            InvokeResult<String> invokeResult = ClassSource.forClassName(StringDecoder.decode("").intern())
                    .method(StringDecoder.decode("").intern(), new Class[0])
                    .invoke();

            if (invokeResult.success && !TextUtils.isEmpty(invokeResult.value)) {
                 deviceId = invokeResult.value;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("").intern());
                if(telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public static String getSerialSuffix(Context context){
        return null;
    }

    /**
     * Returns null when Build.SERIAL or the suffix is empty; otherwise returns the serial followed
     * by the suffix with one substring removed and upper-cased.
     */
    private static String buildSerialId(Context context) {
        StringBuilder sb = new StringBuilder();
        String serialNo = Build.SERIAL;
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + serialNo);
        if(TextUtils.isEmpty(serialNo)) {
            return null;
        } else {
            sb.append(serialNo);
            String serialSuffix = getSerialSuffix(context);
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + serialSuffix);
            if(TextUtils.isEmpty(serialSuffix)){
                return null;
            }

            sb.append(serialSuffix.replace(StringDecoder.decode("").intern(), "").toUpperCase());
            return sb.toString();
        }
    }
}
