/*
 * Handles one kind of incoming push intent and turns it into a MessageV3. accept matches the
 * intent's action and its extra payload against decoded constants, and parseMessage reads the
 * message as a parcelable extra. handle then passes the message to the optional callback, posts a
 * notification and reports an advertisement, while report sends a received event built from the
 * message's ids and push timestamp.
 */
package com.meizu.cloud.pushsdk.handler.intent.handlers;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.AbstractIntentHandler;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.util.ReportUtil;

public class MessageReceiveHandler extends AbstractIntentHandler {
	/**
	 * Kept apart from the base class context and read only by reportAdvertisement; the callback
	 * and the received report use getContext() instead.
	 */
	private Context context;

	public MessageReceiveHandler(Context context, HandlerCallback handler) {
		super(context, handler);
		this.context = context;
	}

	@Override
	public int getMessageType() {
		// Fixed type code 0x80, distinct from the 0x40000 and 0x8000 codes of the other handlers
		// here.
		return 0x00000080;
	}

	public void handleMessage(MessageV3 message, MessageCallback messageCallback) {
		// A missing message skips everything, so no callback, notification or advertisement report
		// happens for it.
		if (message == null) {
			return;
		}
		// The callback is optional; without it the notification and advertisement report still
		// run.
		if (getHandler() != null) {
			getHandler().onMessage(getContext(), MzPushMessage.fromMessageV3(message));
		}
		postNotification(message);
		reportAdvertisement(context, message);
	}

	@Override
	public void handle(Object o, MessageCallback messageCallback) {
		// Expects the object produced by parseMessage; any other type throws ClassCastException.
		handleMessage((MessageV3) o, messageCallback);
	}

	@Override
	public boolean accept(Intent intent) {
		DebugLogger.i(StringDecoder._se_v1("").intern(),
				StringDecoder._se_v1("").intern());
		String action = intent.getAction();
		// Comparing from the constant side means a null action returns false instead of throwing;
		// both action and payload must match.
		if (StringDecoder._se_v1("")
				.intern().equals(action)) {
			String payload = getExtraPayload(intent);
			if (StringDecoder._se_v1("")
					.intern().equals(payload)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void report(Object o) {
		reportMessage((MessageV3) o);
	}

	@Override
	public Object parseMessage(Intent intent) {
		return parseIntent(intent);
	}

	public void reportMessage(MessageV3 messageV3) {
		// Dereferences the message without a check, so a null message throws here.
		ReportUtil.reportMessageReceived(getContext(), messageV3.getUploadDataPackageName(),
				messageV3.getDeviceId(), messageV3.getTaskId(),
				messageV3.getSeqId(), messageV3.getPushTimestamp());
	}

	public MessageV3 parseIntent(Intent intent) {
		// Yields null when the extra is absent, which handleMessage then ignores.
		return (MessageV3) intent
				.getParcelableExtra(StringDecoder._se_v1("").intern());
	}
}
