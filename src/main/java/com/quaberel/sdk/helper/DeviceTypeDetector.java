/*
 * Sorts the device into one of the CoreConsts.Device codes and caches the first match in a static
 * field. getDeviceType tries three checks in a fixed order: a brand match plus a version read by
 * reflection, then whether a given package exposes a service, then a brand substring plus a
 * resolvable service action. The first check that passes wins. When none pass, the cache stays
 * NONE, so each later call runs the checks again. The package manager checks read
 * CoreContext.context, which must be set beforehand, for example by
 * ServiceInfoHelper.initCoreService.
 */
package com.quaberel.sdk.helper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreContext;

import java.lang.reflect.Method;

public final class DeviceTypeDetector {
    /**
     * Lowercased once so that isVersionSupported can compare it with the lowercased Build.BRAND.
     */
    public static final String brand = StringDecoder._se_v1("").intern().toLowerCase();

    /**
     * NONE also means not yet detected; only a passing check replaces it.
     */
    private static int deviceType = CoreConsts.Device.NONE.code;

    public static int getDeviceType() {
        if (deviceType == CoreConsts.Device.NONE.code) {
            if (isVersionSupported()) {
                deviceType = CoreConsts.Device.SMARTISAN.code;
            } else if (hasPackageService()) {
                deviceType = CoreConsts.Device.HISENSE.code;
            } else {
                final String brandString = Build.BRAND.toLowerCase();
                boolean isSonyService = false;
                if (!TextUtils.isEmpty(brandString) && brandString.contains(StringDecoder._se_v1("").intern())) {
                    // This lookup sits outside any try, so a null CoreContext.context or a package
                    // manager failure propagates to the caller.
                    PackageManager pm = CoreContext.context.getPackageManager();
                    Intent intent = new Intent(StringDecoder._se_v1("").intern());
                    ResolveInfo resolveInfo = pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
                    if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                        isSonyService = true;
                    }
                }
                if (isSonyService) {
                    deviceType = CoreConsts.Device.SONY.code;
                }
            }
        }
        return deviceType;
    }

    // Compares a version read by reflection with a fixed reference version, part by part.
    private static boolean isVersionSupported() {
        String separator = StringDecoder._se_v1("").intern();
        try {
            final String brandString = Build.BRAND.toLowerCase();
            if (!TextUtils.equals(brand, brandString)) {
                return false;
            }

            Class<?> c = Class.forName(StringDecoder._se_v1("").intern());
            Method method = c.getMethod(StringDecoder._se_v1("").intern(), new Class[]{String.class, String.class});
            method.setAccessible(true);
            Object object = method.invoke(null, new Object[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()});
            // Keeps only the text before the first match of the split pattern, and trims it before
            // the format check.
            String current = ((String) object).split(StringDecoder._se_v1("").intern())[0];
            String versionPattern = StringDecoder._se_v1("").intern();

            current = current.trim();
            String minimum = StringDecoder._se_v1("").intern();
            int result = 0;
            // If either version fails the pattern, result becomes -2 and the method returns false.
            if (current.matches(versionPattern) && minimum.matches(versionPattern)) {
                String[] currentSplit = current.split(separator);
                String[] minimumSplit = minimum.split(separator);

                int currentLength = currentSplit.length;
                int minimumLength = minimumSplit.length;

                int maxLength = currentLength > minimumLength ? currentLength : minimumLength;
                for (int i = 0; i < maxLength; ++i) {
                    // When one side runs out of parts, any nonzero part left on the longer side
                    // decides the result. E.g. parts [2,1] against [2,1,0] compare equal, giving
                    // result 0, so the version counts as supported. Parts [2,1] against [2,1,3]
                    // give -1.
                    if (i >= currentLength || i >= minimumLength) {
                        if (currentLength > minimumLength) {
                            boolean isGreater = false;
                            for (int j = i; j < currentLength; ++j) {
                                if (Integer.parseInt(currentSplit[j]) > 0) {
                                    isGreater = true;
                                }
                            }
                            result = isGreater ? 1 : 0;
                        } else {
                            boolean isLess = false;
                            for (int j = i; j < minimumLength; ++j) {
                                if (Integer.parseInt(minimumSplit[j]) > 0) {
                                    isLess = true;
                                }
                            }
                            result = isLess ? -1 : 0;
                        }
                        break;
                    }

                    int currentValue = Integer.parseInt(currentSplit[i]);
                    int minimumValue = Integer.parseInt(minimumSplit[i]);
                    if (currentValue > minimumValue) {
                        result = 1;
                        break;
                    } else if (currentValue < minimumValue) {
                        result = -1;
                        break;
                    }
                }
            } else {
                result = -2;
            }
            // True when the current version equals or exceeds the reference; a reflection failure
            // or an unparsable part lands in the catch and gives false.
            return result >= 0;
        } catch (Throwable e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Resolves an intent that names only a package, so any service that package declares is
     * enough; errors give false.
     */
    private static boolean hasPackageService() {
        try {
            PackageManager pm = CoreContext.context.getPackageManager();
            Intent intent = new Intent();
            String name = StringDecoder._se_v1("").intern();
            intent.setPackage(name);
            ResolveInfo info = pm.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
            if (info != null) {
                return true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }
}
