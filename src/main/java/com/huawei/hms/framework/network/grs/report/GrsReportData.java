/*
 * Analytics record for this network client, and each new instance starts with two fixed key-value
 * pairs put by its constructor.
 */
package com.huawei.hms.framework.network.grs.report;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class GrsReportData extends HianalyticsBaseData {

    /**
     * TAG holds the simple name of the base class, not of this class.
     */
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsReportData() {
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }
}
