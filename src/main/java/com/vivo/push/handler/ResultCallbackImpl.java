/*
 * Reports the outcome of a notification's picture loading for the NotificationRunnable it wraps,
 * taking the message id from the runnable's command and the context from its owner handler.
 * Success is reported as event 6 and failure as event 2122. Each report carries the message id and
 * any non-empty package report info.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient2;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

final class ResultCallbackImpl
  implements NotificationHandler.ResultCallback
{
	public final NotificationRunnable runnable;

	public ResultCallbackImpl(NotificationRunnable notificationRunnable) {
		this.runnable = notificationRunnable;
	}

  @Override
  public final void onSuccess()
  {
    // Service versions below 1400 skip the success report except exactly 1340: for example 1330
    // only logs, while 1340 or 1400 go on to report.
    long version = PushClient2.getInstance().getServiceVersionCode();
    if ((version < 1400L) && (version != 1340L))
    {
      String versionText = String.valueOf(version);
      String message = StringDecoder.decode("").intern().concat(versionText);
      PushLogger.info(StringDecoder.decode("").intern(), message);
      return;
    }
    HashMap<String, String> extras = new HashMap<>();
    String firstKey = StringDecoder.decode("").intern();
    // This one decoded value is stored under three different keys below.
    String sharedValue = StringDecoder.decode("").intern();
    extras.put(firstKey, sharedValue);
    String messageId = String.valueOf(this.runnable.command.getMessageId());
    extras.put(StringDecoder.decode("").intern(), messageId);
    Context context = this.runnable.owner.context;
    String packageInfo = AppUtil.getPackageReportInfo(context, this.runnable.owner.context.getPackageName());
    if (!TextUtils.isEmpty(packageInfo))
      extras.put(StringDecoder.decode("").intern(), packageInfo);
    extras.put(StringDecoder.decode("").intern(), sharedValue);
    extras.put(StringDecoder.decode("").intern(), sharedValue);
    // Event 6 is sent only after the version gate above; onFailure has no such gate.
    EventReporter.reportEvent(6L, extras);
  }

  @Override
  public final void onFailure()
  {
    HashMap<String, String> extras = new HashMap<>();
    String messageId = String.valueOf(this.runnable.command.getMessageId());
    extras.put(StringDecoder.decode("").intern(), messageId);
    Context context = this.runnable.owner.context;
    String packageInfo = AppUtil.getPackageReportInfo(context, this.runnable.owner.context.getPackageName());
    if (!TextUtils.isEmpty(packageInfo))
      extras.put(StringDecoder.decode("").intern(), packageInfo);
    EventReporter.reportEvent(2122L, extras);
  }
}
