package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the analytics SDK that the network kit reports to (not here): reporting is on, events are
 * written to the log on a report thread.
 */
public class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();
    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnableReportNoSeed(Context context) {
        return true;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public void onEvent(LinkedHashMap<String, String> data, String eventId) {
        Log.i("HianalyticsHelper", "event " + eventId + " " + data);
    }
}
