/*
 * Decides whether an absolute wall-clock expiry time in milliseconds has passed, either at the
 * present moment or with the present moment shifted by an offset. A null expiry counts as expired
 * in both methods.
 */
package com.huawei.hms.framework.network.grs.client;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

public class ExpiryUtils {

    private static final String TAG = "";

    public static boolean isExpired(final Long expireTime) {
        if (expireTime == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            Long presentTime = System.currentTimeMillis();
            // Unboxes expireTime, and an expiry equal to now is not yet expired: expireTime 5000
            // at present 5000 gives diff 0 and returns false.
            Long diffTime = expireTime - presentTime;
            if (diffTime >= 0) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                return false;
            }
            Logger.v(TAG, StringDecoder._se_v1("").intern());
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
        }
        return true;
    }

    public static boolean isExpiredWithOffset(final Long expireTime, long offset) {
        if (expireTime == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            Long presentTime = System.currentTimeMillis();
            // A positive offset makes the check stricter: with expireTime 10000, present 9000 and
            // offset 2000, the diff is -1000, so it reports expired early.
            Long diffTime = expireTime - (presentTime + offset);
            if (diffTime < 0) {
                return true;
            }
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return false;
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
        }
        return true;
    }
}
