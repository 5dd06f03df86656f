/*
 * Fetches an IBinder from a Bundle by calling a Bundle method found by name through reflection,
 * and returns null whenever that method is unavailable.
 */
package com.quaberel.sdk.helper;

import android.os.Bundle;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BundleCompat {
    public static final class BinderAccessor {
        private static Method binderMethod = null;
        private static boolean lookupDone = false;

        // Looks the Bundle getter up by reflection only once; a failed call disables it.
        public static IBinder getBinder(Bundle bundle, String key) {
            if (!lookupDone) {
                try {
                    String methodName = StringDecoder._se_v1("").intern();
                    binderMethod = Bundle.class.getMethod(methodName, String.class);
                    binderMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                }
                // Set even when the lookup throws, so a missing method is never searched for again
                // and every later call returns null.
                lookupDone = true;
            }

            if (binderMethod != null) {
                try {
                    // Clearing binderMethod in each catch makes later calls skip the invoke; the
                    // current call still ends at the final return null.
                    return (IBinder) binderMethod.invoke(bundle, key);
                } catch (IllegalAccessException e) {
                    binderMethod = null;
                } catch (IllegalArgumentException e) {
                    binderMethod = null;
                } catch (InvocationTargetException e) {
                    binderMethod = null;
                }
            }
            return null;
        }
    }
}
