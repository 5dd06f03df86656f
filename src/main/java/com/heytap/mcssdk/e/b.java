/*
 * Handles data messages from the push channel. The entry method accepts only messages of type 4103
 * and, when a callback service is given, queues a task through ThreadUtils. A message whose
 * command is 1 has its notification cancelled by notify ID and an event reported through
 * StatisticUtils; any other message goes to the callback's processMessage.
 */
package com.heytap.mcssdk.e;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.LogUtils;
import com.heytap.mcssdk.utils.ThreadUtils;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b implements c {
    private static final int a = 1;

    private void cancelNotification(Context context, DataMessage dataMessage) {
        StringBuilder sb;
        // Without a context nothing is cancelled or reported; only a debug line is written.
        if (context == null) {
            sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            LogUtils.debug(sb.toString());
            return;
        }
        sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(dataMessage.getStatisticsExtra());
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(dataMessage.getNotifyID());
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(dataMessage.getTaskID());
        LogUtils.debug(sb.toString());
        ((NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern())).cancel(dataMessage.getNotifyID());
        // Reporting happens only after the cancel call has been made.
        reportStatistic(context, dataMessage);
    }

    public static void a(b dataMessageHandler, Context context, DataMessage dataMessage) {
        dataMessageHandler.cancelNotification(context, dataMessage);
    }

    private void reportStatistic(Context context, DataMessage dataMessage) {
        // Builds a map with one entry, keyed by the message's event ID, whose list holds only this
        // message, the shape that StatisticUtils.statisticEvent takes.
        Map<String, List<DataMessage>> events = new HashMap<>();
        List<DataMessage> messages = new ArrayList<>();
        messages.add(dataMessage);
        events.put(dataMessage.getEventId(), messages);
        StatisticUtils.statisticEvent(context, events);
    }

    @Override
    public void a(final Context context, BaseMode baseMode, final IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode != null && baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) baseMode;
            // With no callback service the message is dropped entirely, including the cancel path
            // that never uses the callback.
            if (iDataMessageCallBackService != null) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The literal 1 picks between cancelling the notification and passing the
                        // message to the app.
                        if (dataMessage.getMsgCommand() == 1) {
                            b.a(b.this, context, dataMessage);
                        } else {
                            iDataMessageCallBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }
}
