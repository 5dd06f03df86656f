/*
 * Handles notification-style push intents. An intent is accepted only when notification state 0
 * allows the calling package and both the action and the extra payload equal decoded constants.
 * parseMessage reads the serialized MPushMessage extra into a MessageV3, which showNotification
 * renders through the callback. onMessageArrival and onMessageClick cast the parsed object back to
 * MessageV3 and send tracking reports through ReportUtil.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class MessageV3Handler extends NotificationMessageHandler {

  public MessageV3Handler(Context context, HandlerCallback handlerCallback) {
    super(context, handlerCallback);
  }

  @Override public int getType() {
    return 2;
  }

  @Override public void showNotification(MessageV3 message, MessageCallback callback) {
    // With a null callback nothing is shown, and onNotificationArrived is not called either.
    if (callback != null) {
      callback.show(message);
      getHandler().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(message));
    }
  }

  @Override public boolean matchesIntent(Intent intent) {
    DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    String callerPackageName = getCallerPackage(intent);
    // Rejects the intent before its action is examined when checkNotificationState(0, ...) fails
    // for the calling package.
    if (!checkNotificationState(0, callerPackageName))
      return false;

    String action = intent.getAction();
    boolean result = false;
    if (StringDecoder._se_v1("").intern().equals(action)) {
      String extraPayload = getExtraPayload(intent);
      result = StringDecoder._se_v1("").intern().equals(extraPayload);
    }
    return result;
  }

  @Override public void onMessageArrival(Object message) {
    reportArrival((MessageV3) message);
  }

  @Override public Object parseMessage(Intent intent) {
    return parseMessageV3(intent);
  }

  @Override public void onMessageClick(Object message) {
    reportClick((MessageV3) message);
  }

  /**
   * Arrival and click reports pass the same six message fields, including the delayed-report
   * interval; only the tracking call differs.
   */
  @Override public void reportArrival(MessageV3 message) {
    ReportUtil.trackNotificationArrived(getContext(), message.getUploadDataPackageName(),
        message.getDeviceId(), message.getTaskId(), message.getSeqId(),
        message.getPushTimestamp(), message.getDelayedReportMillis());
  }

  @Override public void reportClick(MessageV3 message) {
    ReportUtil.trackNotificationClicked(getContext(), message.getUploadDataPackageName(),
        message.getDeviceId(), message.getTaskId(), message.getSeqId(),
        message.getPushTimestamp(), message.getDelayedReportMillis());
  }

  @Override public MessageV3 parseMessageV3(Intent intent) {
    // The serialized extra must be present; if it is absent, pushMessage is null and getTaskId
    // throws NullPointerException.
    MPushMessage pushMessage =
        (MPushMessage) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
    return MessageV3.parse(getCallerPackage(intent), getTargetPackage(intent),
        pushMessage.getTaskId(), pushMessage);
  }
}
