package com.huawei.hms.push.utils;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.support.log.HMSLog;

/**
 * Stand-in for the push SDK's report to the HMS Core BI service (a vendor service, not here):
 * it writes the exit report of an API call to the log.
 */
public class PushBiUtil {
    public static void reportExit(Context context, String uri, ResponseErrorCode responseErrorCode) {
        HMSLog.i("PushBiUtil", "exit " + uri + " " + responseErrorCode.getErrorCode());
    }
}
