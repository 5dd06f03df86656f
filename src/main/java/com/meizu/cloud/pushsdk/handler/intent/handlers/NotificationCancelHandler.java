/*
 * Recognises notification-cancel intents by their action plus a type number read from a JSON
 * string extra. parseIntent builds a NotificationCancelMessage from four string extras and the
 * caller package, and handle cancels the notification with that id both in the system
 * NotificationManager and in the cached NotificationDisplayer. report sends a cancel event using
 * the report data nested in the message info.
 */
package com.meizu.cloud.pushsdk.handler.intent.handlers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushCacheManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.intent.AbstractIntentHandler;
import com.meizu.cloud.pushsdk.handler.data.NotificationCancelMessage;
import com.meizu.cloud.pushsdk.handler.data.PushInfo;
import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class NotificationCancelHandler extends AbstractIntentHandler {

	public NotificationCancelHandler(Context context, HandlerCallback handler) {
		super(context, handler);
	}

	@Override
	public int getMessageType() {
		// Fixed type code 0x40000 for cancel messages.
		return 0x00040000;
	}

	@Override
	public void handle(Object o, MessageCallback messageCallback) {
		// Expects the NotificationCancelMessage built by parseIntent; other types throw
		// ClassCastException.
		cancelNotification((NotificationCancelMessage) o, messageCallback);
	}

	@Override
	public boolean accept(Intent intent) {
		DebugLogger.i(StringDecoder._se_v1("").intern(),
				StringDecoder._se_v1("").intern());
		String messageBody = intent.getStringExtra(StringDecoder._se_v1("").intern());
		// The type value is read from the payload, 0 when absent
		int count = 0;
		if(!TextUtils.isEmpty(messageBody)) {
			// The payload is parsed before the action is checked, so every intent offered to this
			// handler with that extra pays for the JSON parse.
			PushInfo pushInfo = PushInfo.fromJson(messageBody);
			// With no counts object the type stays 0, so only a constant equal to "0" could then
			// match.
			if(pushInfo.getCounts() != null)
				count = pushInfo.getCounts().getType();
		}
		String action = intent.getAction();
		if (StringDecoder._se_v1("").intern().equals(action)) {
			// The number becomes text for the string comparison; a type of 3 becomes "3".
			String payload = String.valueOf(count);
			if (StringDecoder._se_v1("").intern()
					.equals(payload)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void report(Object o) {
		reportCancel((NotificationCancelMessage) o);
	}

	@Override
	public Object parseMessage(Intent intent) {
		return parseIntent(intent);
	}

	public void reportCancel(NotificationCancelMessage notificationCancelMessage) {
		// All four ids and the timestamp come from the same report data object inside the message
		// info, while the package name comes from the message itself.
		ReportUtil
				.reportNotificationCancel(getContext(),
						notificationCancelMessage.getUploadPackageName(),
						notificationCancelMessage
								.getMessageInfo().getReportData()
								.getDeviceId(),
						notificationCancelMessage.getMessageInfo().getReportData()
								.getTaskId(),
						notificationCancelMessage.getMessageInfo().getReportData()
								.getSeqId(),
						notificationCancelMessage.getMessageInfo().getReportData()
								.getPushTimestamp());
	}

	public NotificationCancelMessage parseIntent(Intent intent) {
		// Any absent extra reaches the constructor as null.
		String messageBody = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String changeStateJson = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String title = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String content = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String packageName = getCallerPackage(intent);
		// The constructor takes content, package, body, title, then change-state JSON, which is
		// not the order the extras were read in.
		NotificationCancelMessage cancelMessage = new NotificationCancelMessage(
				 content,packageName,
				messageBody,title,changeStateJson);
		return cancelMessage;
	}

	public void cancelNotification(NotificationCancelMessage notificationCancelMessage, MessageCallback messageCallback) {
		// If the service lookup yields null, neither the system notification nor the displayer
		// copy is cancelled.
		NotificationManager notificationManager = (NotificationManager) getContext()
				.getSystemService(StringDecoder._se_v1("").intern());
		if (notificationManager != null) {
			String s = StringDecoder._se_v1("").intern()
					+ notificationCancelMessage.getNotificationId();
			DebugLogger.e(
					StringDecoder._se_v1("").intern(), s);
			// The system notification is cancelled first; the displayer copy is cancelled only
			// when the cache holds a displayer.
			notificationManager.cancel(notificationCancelMessage.getNotificationId());
			NotificationDisplayer displayer = PushCacheManager.getInstance(getContext()).getNotificationDisplayer();
			if(displayer != null) {
				displayer.cancelNotification(notificationCancelMessage.getNotificationId());
			}
		}
	}
}
