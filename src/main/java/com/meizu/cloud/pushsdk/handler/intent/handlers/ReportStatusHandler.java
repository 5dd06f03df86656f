/*
 * Handles status-report intents, accepted when the action and extra payload match decoded
 * constants. parseIntent rebuilds a MessageV3 from separate string, boolean and long extras and
 * wraps it in a MessageRecord carrying a tag, status and count. handle records the status as a
 * notification id for the upload package through NotificationHelper, and report picks one of four
 * ReportUtil status calls by the record's count. Both take the MessageRecord produced by
 * parseIntent.
 */
package com.meizu.cloud.pushsdk.handler.intent.handlers;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.intent.AbstractIntentHandler;
import com.meizu.cloud.pushsdk.handler.data.MessageRecord;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.notification.common.NotificationHelper;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class ReportStatusHandler extends AbstractIntentHandler {

	public ReportStatusHandler(Context context, HandlerCallback handler) {
		super(context, handler);
	}

	@Override
	public int getMessageType() {
		// Fixed type code 0x8000 for status reports.
		return 0x00008000;
	}

	@Override
	public void handle(Object o, MessageCallback messageCallback) {
		// Only accepts the MessageRecord from parseIntent; other objects throw ClassCastException.
		cancelNotification((MessageRecord) o, messageCallback);
	}

	@Override
	public boolean accept(Intent intent) {
		DebugLogger.i(StringDecoder._se_v1("").intern(),
				StringDecoder._se_v1("").intern());
		String action = intent.getAction();
		// A null action fails the constant-side equals and returns false; the payload is read only
		// after the action matches.
		if (StringDecoder._se_v1("")
				.intern().equals(action)) {
			String payload = getExtraPayload(intent);
			if (StringDecoder._se_v1("").intern()
					.equals(payload)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void report(Object o) {
		reportStatus((MessageRecord) o);
	}

	@Override
	public Object parseMessage(Intent intent) {
		return parseIntent(intent);
	}

	public void reportStatus(MessageRecord messageRecord) {
		// One log tag is shared by all four branches.
		String tag = StringDecoder._se_v1("").intern();
		// The count picks the report call, and every branch sends the same six fields including
		// the delayed report millis. Because parseIntent defaults count to 0, an intent without
		// the count extra lands in reportStatusZero.
		switch (messageRecord.getCount()) {
		case 1:
			DebugLogger.e(tag,
					StringDecoder._se_v1("").intern());
			ReportUtil
					.reportStatusOne(getContext(),
							messageRecord.getMessage().getUploadDataPackageName(),
							messageRecord.getMessage().getDeviceId(),
							messageRecord.getMessage().getTaskId(),
							messageRecord.getMessage().getSeqId(),
							messageRecord.getMessage().getPushTimestamp(),
							messageRecord.getMessage().getDelayedReportMillis());
			break;
		case 0:
			DebugLogger.e(tag,
					StringDecoder._se_v1("").intern());
			ReportUtil
					.reportStatusZero(getContext(),
							messageRecord.getMessage().getUploadDataPackageName(),
							messageRecord.getMessage().getDeviceId(),
							messageRecord.getMessage().getTaskId(),
							messageRecord.getMessage().getSeqId(),
							messageRecord.getMessage().getPushTimestamp(),
							messageRecord.getMessage().getDelayedReportMillis());
			break;
		case -1:
			DebugLogger.e(tag,
					StringDecoder._se_v1("").intern());
			ReportUtil
					.reportStatusMinusOne(getContext(),
							messageRecord.getMessage().getUploadDataPackageName(),
							messageRecord.getMessage().getDeviceId(),
							messageRecord.getMessage().getTaskId(),
							messageRecord.getMessage().getSeqId(),
							messageRecord.getMessage().getPushTimestamp(),
							messageRecord.getMessage().getDelayedReportMillis());
			break;
		case -2:
			DebugLogger.e(tag,
					StringDecoder._se_v1("").intern());
			ReportUtil
					.reportStatusMinusTwo(getContext(),
							messageRecord.getMessage().getUploadDataPackageName(),
							messageRecord.getMessage().getDeviceId(),
							messageRecord.getMessage().getTaskId(),
							messageRecord.getMessage().getSeqId(),
							messageRecord.getMessage().getPushTimestamp(),
							messageRecord.getMessage().getDelayedReportMillis());
			break;
		// Any other count, such as 2 or -3, is logged nowhere and reported nowhere.
		default:
			break;
		}
	}

	public MessageRecord parseIntent(Intent intent) {
		// Absent string extras become null, the online flag defaults to false and the delay to 0.
		String packageName = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String taskId = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String messageId = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String deviceId = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String appId = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String appKey = intent.getStringExtra(StringDecoder._se_v1("").intern());
		boolean appIsOnline = intent.getBooleanExtra(StringDecoder._se_v1("").intern(),
				false);
		long delayReportTime = intent.getLongExtra(StringDecoder._se_v1("").intern(), 0);
		// Built only for the debug log below; it carries task id, message id, device id and
		// package.
		String parseMessage = StringDecoder._se_v1("").intern()
				+ taskId
				+ StringDecoder._se_v1("").intern()
				+ messageId
				+ StringDecoder._se_v1("").intern()
				+ deviceId
				+ StringDecoder._se_v1("").intern()
				+ packageName;
		DebugLogger.i(
				StringDecoder._se_v1("").intern(),
				parseMessage);
		// The first argument is this app's own package name, separate from the package name taken
		// from the extra; parse takes the ids in its own order: appId, deviceId, taskId,
		// messageId, appKey.
		MessageV3 messageV3 = MessageV3.parse(getContext().getPackageName(),
				packageName, appId, deviceId, taskId, messageId, appKey,
				appIsOnline, delayReportTime);
		MessageRecord messageRecord = new MessageRecord(messageV3);
		String tag = intent.getStringExtra(StringDecoder._se_v1("").intern());
		// Missing status and count extras both default to 0.
		int status = intent.getIntExtra(StringDecoder._se_v1("").intern(), 0);
		int count = intent.getIntExtra(StringDecoder._se_v1("").intern(), 0);
		// The MessageV3 holds only the report fields; status, tag and count live on the record.
		messageRecord.setStatus(status);
		messageRecord.setTag(tag);
		messageRecord.setCount(count);
		return messageRecord;
	}

	/**
	 * Only logs the status and stores it as a notification id for the upload package; no
	 * notification is cancelled here and the callback is unused.
	 */
	public void cancelNotification(MessageRecord messageRecord, MessageCallback messageCallback) {
		String message = StringDecoder._se_v1("").intern()
				+ messageRecord.getStatus();
		DebugLogger.e(StringDecoder._se_v1("")
				.intern(), message);
		NotificationHelper.addNotificationId(getContext(), messageRecord
				.getMessage().getUploadDataPackageName(),
				messageRecord.getStatus());
	}
}
