/*
 * Handles pass-through push messages that carry text rather than a notification. An intent is
 * accepted only when checkNotificationState(1, ...) allows the calling package. parseMessage then
 * either builds a MessageV3 from intent extras or, for one special action, hands the raw intent to
 * onIntentReceived and returns null. handle delivers the through-message text to two callback
 * methods, and onMessageArrival reports the arrival through ReportUtil.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.data.ReportInfo;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class ThroughMessageHandler extends AbstractIntentHandler {

  public ThroughMessageHandler(Context context, HandlerCallback handlerCallback) {
    super(context, handlerCallback);
  }

  @Override public int getType() {
    return 8;
  }

  /**
   * Does nothing for a null message or empty through-message text, which also covers the null that
   * parseMessage3 returns for the special action.
   */
  public void notifyThroughMessage(MessageV3 message, MessageCallback callback) {
    if (getHandler() != null && message != null && !TextUtils.isEmpty(
        message.getThroughMessage())) {
      getHandler().onThroughMessage(getContext(), message.getThroughMessage());
      // The report string maps task id to name, seq id to value, push timestamp to category and
      // device id to detail.
      getHandler().onThroughMessageWithReport(getContext(), message.getThroughMessage(),
          ReportInfo.newBuilder().setName(message.getTaskId()).setValue(message.getSeqId())
              .setCategory(message.getPushTimestamp())
              .setDetail(message.getDeviceId())
              .build()
              .toFormString());
    }
  }

  @Override public void handle(Object message, MessageCallback callback) {
    notifyThroughMessage((MessageV3) message, callback);
  }

  @Override public boolean matchesIntent(Intent intent) {
    DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    String callerPackage = getCallerPackage(intent);
    // For the first action, a payload equal to the decoded key matches. An empty payload also
    // matches when the string extra under that same key is non-empty and fails isPackageMatch.
    // Otherwise the result depends only on whether the action equals a second decoded action.
    if (checkNotificationState(1, callerPackage)) {
      String action = intent.getAction();
      if (StringDecoder._se_v1("").intern().equals(action)) {
        String extraPayload = getExtraPayload(intent);
        String key = StringDecoder._se_v1("").intern();
        if (key.equals(extraPayload)) return true;
        if (TextUtils.isEmpty(getExtraPayload(intent))) {
          String stringExtra = intent.getStringExtra(key);
          boolean hasStringExtra = !TextUtils.isEmpty(stringExtra);
          if (hasStringExtra && !isPackageMatch(stringExtra)) return true;
        }
      }
      action = intent.getAction();
      return StringDecoder._se_v1("").intern().equals(action);
    }
    return false;
  }

  @Override public void onMessageArrival(Object message) {
    reportThroughMessage((MessageV3) message);
  }

  @Override public Object parseMessage(Intent intent) {
    return parseMessage3(intent);
  }

  public void reportThroughMessage(MessageV3 message) {
    // Skipped unless the message exists and both its device id and task id are non-empty.
    if (message != null
        && !TextUtils.isEmpty(message.getDeviceId())
        && !TextUtils.isEmpty(message.getTaskId())) {
      // A package name parsed from the through-message text takes precedence over the stored
      // upload package name.
      String uploadDataPackageName = parseInnerValue(message.getThroughMessage());
      if (!TextUtils.isEmpty(uploadDataPackageName)) {
        ReportUtil.trackThroughMessageArrived(getContext(), uploadDataPackageName,
            message.getDeviceId(), message.getTaskId(), message.getSeqId(),
            message.getPushTimestamp());
      } else {
        ReportUtil.trackThroughMessageArrived(getContext(), message.getUploadDataPackageName(),
            message.getDeviceId(), message.getTaskId(), message.getSeqId(),
            message.getPushTimestamp());
      }
    }
  }

  public MessageV3 parseMessage3(Intent intent) {
    MessageV3 message = new MessageV3();
    String action = intent.getAction();
    // The action handled here is sent to onIntentReceived without a handler null check, and the
    // null return makes notifyThroughMessage skip delivery.
    if (StringDecoder._se_v1("").intern().equals(action)) {
      // This action goes to the callback as is; there is no message to build.
      getHandler().onIntentReceived(getContext(), intent);
      return null;
    }
    message.setThroughMessage(intent.getStringExtra(StringDecoder._se_v1("").intern()));
    // The fields are not filled from extras of the same name: task id comes from getExtraString,
    // device id from getTargetPackage, seq id from getExtraData, and push timestamp from
    // getSequenceId.
    message.setTaskId(getExtraString(intent));
    message.setDeviceId(getTargetPackage(intent));
    message.setSeqId(getExtraData(intent));
    message.setPushTimestamp(getSequenceId(intent));
    // The caller package becomes the upload package name that reportThroughMessage falls back on.
    message.setUploadDataPackageName(getCallerPackage(intent));
    return message;
  }
}
