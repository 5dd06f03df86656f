/*
 * Handles one kind of push intent and reports clicks on its message. isValidIntent accepts an
 * intent only when both its action and its extra payload type equal fixed strings. parseMessage
 * reads a MessageV3 parcelable from the intent. The Object-typed base-class callbacks cast that
 * message and forward it to the typed methods: arrival only writes an error log, a click is sent
 * through ReportUtil, and the display mode is always 0.
 */
package com.meizu.cloud.pushsdk.handler.message.dispatch;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class MessageClickHandler extends NotificationMessageHandler {

    public MessageClickHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getMessageType() {
        // Fixed message-type code 524288, a single bit (1 << 19), distinct from the other
        // handlers' codes shown here.
        return 524288;
    }

    @Override
    public boolean isValidIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Both checks must pass; a null action or any other payload type gives false, since equals
        // on a non-null string with null returns false.
        if(StringDecoder._se_v1("").intern().equals(action)) {
            String message_type = getExtraPayload(intent);
            if(StringDecoder._se_v1("").intern().equals(message_type))
                return true;
        }
        return false;
    }

    @Override
    public void onMessageArrival(Object message) {
        reportArrival((MessageV3) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessage2(intent);
    }

    @Override
    public void onMessageClick(Object message) {
        reportClick((MessageV3) message);
    }

    @Override
    public int getDisplayMode(Object message) {
        return computeDisplayMode((MessageV3) message);
    }

    @Override
    public void reportArrival(MessageV3 message) {
        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    @Override
    public void reportClick(MessageV3 message) {
        // Every field of the click report is read from the parsed message: the upload package
        // name, device, task, sequence id, push time and report delay.
        ReportUtil.reportClick(getContext(),
                          message.getUploadDataPackageName(),
                          message.getDeviceId(),
                          message.getTaskId(),
                          message.getSeqId(),
                          message.getPushTimestamp(),
                          message.getDelayedReportMillis());
    }

    @Override
    public int computeDisplayMode(MessageV3 message) {
        // Returns 0 for every message, whatever its content.
        return 0;
    }

    @Override
    public MessageV3 parseMessage2(Intent intent) {
        // Gives null when the intent has no such extra; nothing here checks for that before
        // onMessageClick or onMessageArrival casts and uses it.
        return intent.getParcelableExtra(StringDecoder._se_v1("").intern());
    }
}
