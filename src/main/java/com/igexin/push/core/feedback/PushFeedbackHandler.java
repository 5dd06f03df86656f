/*
 * Handles a push-action intent meant for this app and reports the action back. The static
 * handleIntent checks two string extras against the app's package name and PushConfig.expectedId.
 * It then rewrites one extra to PushConfig.replacementId and dispatches the intent. Finally it
 * builds a PushTaskBean from further extras and sends feedback with an action id offset by 30010.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushActionDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class PushFeedbackHandler
{
	private static final String EMPTY_STRING = "";
	private static PushFeedbackHandler instance;

	/**
	 * Lazily creates the single instance under a class lock, checking before and after taking it.
	 */
	public static PushFeedbackHandler getInstance()
	{
		if (instance == null)
		{
			synchronized (PushFeedbackHandler.class)
			{
				if (instance == null)
				{
					instance = new PushFeedbackHandler();
				}
			}
		}

		return instance;
	}

	public static void handleIntent(Intent intent)
	{
		String packageName   = intent.getStringExtra(StringDecoder._se_v1("").intern());
		String extraValue   = intent.getStringExtra(StringDecoder._se_v1("").intern());

		// Both extras must be present and equal to the expected values; otherwise the intent is
		// ignored.
		if (packageName != null && extraValue != null && packageName.equals(PushConfig.applicationContext.getPackageName()) && extraValue.equals(PushConfig.expectedId)) {
			// The extra is replaced before dispatch, so receivers see replacementId.
			intent.putExtra(StringDecoder._se_v1("").intern(), PushConfig.replacementId);
			PushActionDispatcher.getInstance().dispatch(intent);
			PushTaskBean bean = new PushTaskBean();
			bean.setAppid(intent.getStringExtra(StringDecoder._se_v1("").intern()));
			bean.setMessageId(intent.getStringExtra(StringDecoder._se_v1("").intern()));
			bean.setTaskId(intent.getStringExtra(StringDecoder._se_v1("").intern()));
			bean.setId(intent.getStringExtra(StringDecoder._se_v1("").intern()));
			String detailKey = StringDecoder._se_v1("").intern();
			// These reads discard their results; the two keys are reused below to build the detail
			// text.
			intent.getStringExtra(detailKey);
			String altDetailKey = StringDecoder._se_v1("").intern();
			intent.getStringExtra(altDetailKey);

			try {
				// An extra of "5" gives 30015; a missing or non-numeric extra throws, the catch
				// drops it, and no feedback is sent even though the intent was already dispatched.
				int actionId = Integer.parseInt(intent.getStringExtra(StringDecoder._se_v1("").intern())) + 30010;
				bean.setCurrentActionid(actionId);
				// The boolean extra picks which of the two detail extras is appended to a prefix;
				// a missing extra appends "null".
				String detail = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false) ? (new StringBuilder(StringDecoder._se_v1("")
						.intern())).append(intent.getStringExtra(detailKey)).toString() : (new StringBuilder(StringDecoder._se_v1("")
						.intern())).append(intent.getStringExtra(altDetailKey)).toString();
				FeedbackImpl.getInstance().feedbackMessageAction(bean, String.valueOf(actionId), detail);
			} catch (Exception ignored) {
			}

		}
	}
}
