package com.heytap.msp.push.statis;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push SDK's statistics upload, which sends message events to the vendor's push service (a host that
 * can't run here): it logs each event and the number of its messages.
 */
public final class StatisticUtils {
    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        for (Map.Entry<String, List<DataMessage>> event : events.entrySet()) {
            Log.i("mcssdk", "event " + event.getKey() + ": " + event.getValue().size());
        }
    }
}
