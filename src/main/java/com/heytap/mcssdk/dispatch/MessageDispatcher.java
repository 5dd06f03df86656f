/*
 * Wraps one message in an event-name-to-list map and hands it to StatisticUtils.statisticEvent, so
 * each call records exactly one message.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records the arrival of a data message as a statistics event. */
public final class MessageDispatcher {
    public static void dispatch(Context context, String event, DataMessage message) {
        // A null context or message sends nothing; a null event name becomes the map key.
        if (context == null || message == null) {
            return;
        }
        Map<String, List<DataMessage>> events = new HashMap<>();
        // singletonList is immutable, so the statistics code can't add to it.
        events.put(event, Collections.singletonList(message));
        StatisticUtils.statisticEvent(context, events);
    }
}
