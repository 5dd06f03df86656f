/*
 * Buffers service intents and starts them later, in one batch. addIntent keeps at most one queued
 * intent per upload package name (compared ignoring case), replacing the older one. The
 * constructor registers a receiver for a fixed broadcast action, and its arrival calls flushQueue.
 * Each queued intent is then handed to the SerialExecutor, which sleeps one second and calls
 * startService. All but the last intent lose their sound title, sound, lights and vibration. The
 * same list is changed by both addIntent and the receiver's flush.
 */
package com.meizu.cloud.pushsdk.handler.message.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingIntentQueue {

	private Context context;
	/**
	 * Created lazily by the first addIntent; until then it is null, and sendQueuedIntents treats
	 * that the same as empty.
	 */
	private List<Intent> intentList;
	private BroadcastReceiver receiver;

	public PendingIntentQueue(Context context) {
		// Keeps the application context, which outlives any single component, because the queue
		// holds it for registering the receiver and starting services.
		this.context = context.getApplicationContext();
		registerReceiver();
	}

	public static Context getContext(PendingIntentQueue queue) {
		return queue.context;
	}

	private void sendQueuedIntents() {
		if (intentList == null || intentList.size() == 0) {
			return;
		}

		// Example: with 3 queued intents, counts 0 and 1 are stripped and count 2 (size - 1) keeps
		// its effects. Each intent is removed as it is handed off, so the list ends empty.
		int count = 0;
		int size = intentList.size();
		Iterator<Intent> iterator = intentList.iterator();
		while (iterator.hasNext()) {
			Intent intent = iterator.next();
			// only the last queued intent keeps its sound, lights and vibration
			if (count != (size - 1)) {
				stripNotificationEffects(intent);
			}
			startServiceDelayed(intent);
			iterator.remove();
			count++;
		}
	}

	private void startServiceDelayed(final Intent intent) {
		SerialExecutor
			.getInstance()
			.execute(new Runnable() {

				@Override
				public void run() {
					String TAG = StringDecoder._se_v1("").intern();
					try {
						// Each task waits 1000 ms before starting its service. Any exception,
						// including one from startService, is only logged and not rethrown.
						Thread.sleep(1000L);
						DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + intent);
						getContext(PendingIntentQueue.this).startService(intent);
					} catch (Exception e) {
						DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
					}
				}
			});
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecoder._se_v1("").intern());

		// The receiver object is built once, and registerReceiver is only called from the
		// constructor.
		if (receiver == null) {
			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// The action is compared ignoring case, and any other action is ignored.
					if (!StringDecoder._se_v1("").intern().equalsIgnoreCase(action)) {
						return;
					}
					flushQueue(PendingIntentQueue.this);
				}
			};
		}

		context.registerReceiver(receiver, filter);
	}

	private void stripNotificationEffects(Intent intent) {
		MessageV3 msg = intent.getParcelableExtra(StringDecoder._se_v1("").intern());
		if (msg == null) {
			return;
		}
		AdvanceSetting advSetting = msg.getAdvanceSetting();
		AdvanceSettingEx settingEx = msg.getAdvanceSettingEx();
		// If either settings object is missing, the intent is left untouched and still sent with
		// its effects.
		if (advSetting == null || settingEx == null) {
			return;
		}
		settingEx.setSoundTitle(null);
		advSetting.getNotifyType().setSound(false);
		advSetting.getNotifyType().setLights(false);
		advSetting.getNotifyType().setVibrate(false);
	}

	public static void flushQueue(PendingIntentQueue queue) {
		queue.sendQueuedIntents();
	}

	public void addIntent(Intent intent, String packageName) {
		// A null intent or an empty package name is dropped without queuing.
		if (intent == null || TextUtils.isEmpty(packageName)) {
			return;
		}
		if (intentList != null) {
			Iterator<Intent> iterator = intentList.iterator();
			while (iterator.hasNext()) {
				Intent item = iterator.next();
				MessageV3 messageV3 = item.getParcelableExtra(StringDecoder._se_v1("").intern());
				if (messageV3 != null && messageV3.getUploadDataPackageName() != null) {
					// keep only the newest intent for the same package
					if (packageName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
						intentList.remove(item);
						break;
					}
				}
			}

		} else {
			intentList = new ArrayList<Intent>();
		}
		// Appending at the end makes the newest intent the last one, so it keeps its sound, lights
		// and vibration when flushed.
		intentList.add(intent);
		String TAG = StringDecoder._se_v1("").intern();
		String message = StringDecoder._se_v1("").intern() + intentList;
		DebugLogger.d(TAG, message);
	}

}
