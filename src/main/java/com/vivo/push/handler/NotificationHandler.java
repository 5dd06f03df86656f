/*
 * Handles an inside-notification push command by running three checks in order: whether the app
 * may show notifications, whether push is enabled, and whether the content signature passes. At
 * the first check that fails, it reports that check's status code through an ExtraParamsCommand
 * and returns. Once the display check has passed, an AliasCommand carrying the message id is sent
 * before the other two checks. When all checks pass, display work goes to a NotificationRunnable
 * on the UI thread. A command with no notification item is logged, warned to the app and reported
 * with code 1027.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient2;
import com.vivo.push.PushCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.AliasCommand;
import com.vivo.push.command.ExtraParamsCommand;
import com.vivo.push.command.InsideNotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppStateUtils;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;

public final class NotificationHandler extends NotifyTaskBase {
    public NotificationHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

	@Override
	public final void onTask(PushCommand pushCommand) {
		String tag = StringDecoder.decode("")
				.intern();
		// A null command ends the task after an error log and before the cast below, so no status
		// is reported for it.
		if (pushCommand == null) {
			PushLogger.error(tag, "");
			return;
		}
		// The push switch is read up front but acted on only after the alias command has been sent
		// and the value logged.
		boolean enablePush = ClientConfigManagerImpl.getInstance(this.context)
				.isEnablePush();
		// Any other PushCommand subtype throws ClassCastException here.
		InsideNotificationCommand insideNotificationCommand = (InsideNotificationCommand) pushCommand;
		Context appContext = this.context;
		boolean canShow = AppStateUtils.canShowNotification(appContext, appContext.getPackageName());
		String packageKey = StringDecoder.decode("").intern();
		String idKey = StringDecoder.decode("").intern();
		// When the app cannot show notifications, code 2101 is reported and the method returns
		// before the alias command, so that message is neither aliased nor displayed.
		if (!canShow) {
			ExtraParamsCommand extraParamsCommand = new ExtraParamsCommand(
					2101L);
			HashMap<String, String> extras = new HashMap<>();
			// Each failure report carries the message id under the decoded id key, and adds
			// package report info only when it is non-empty.
			extras.put(idKey, String.valueOf(insideNotificationCommand.getMessageId()));
			Context reportContext = this.context;
			String packageInfo = AppUtil.getPackageReportInfo(reportContext, reportContext.getPackageName());
			if (!TextUtils.isEmpty(packageInfo)) {
				extras.put(packageKey, packageInfo);
			}
			extraParamsCommand.setExtras(extras);
			PushClient2.getInstance().sendCommand(extraParamsCommand);
			return;
		}
		// Sent after the display check but before the push-enabled and signature checks, so a
		// message later rejected by either of those still has its alias command sent.
		AliasCommand aliasCommand = new AliasCommand(String.valueOf(insideNotificationCommand.getMessageId()));
		PushClient2.getInstance().sendCommand(aliasCommand);
		PushLogger.debug(tag, StringDecoder.decode("").intern() + this.context.getPackageName()
				+ StringDecoder.decode("").intern() + enablePush);

		if (!enablePush) {
			ExtraParamsCommand extraParamsCommand = new ExtraParamsCommand(1020L);
			HashMap<String, String> extras = new HashMap<>();
			extras.put(idKey, String.valueOf(insideNotificationCommand.getMessageId()));
			Context reportContext = this.context;
			String packageInfo = AppUtil.getPackageReportInfo(reportContext, reportContext.getPackageName());
			if (!TextUtils.isEmpty(packageInfo)) {
				extras.put(packageKey, packageInfo);
			}
			extraParamsCommand.setExtras(extras);
			PushClient2.getInstance().sendCommand(extraParamsCommand);
			return;
		}
		// Verification runs only when the client has signature checking on; it checks the command
		// content against its signature using the app's signature key, and a mismatch is reported
		// with code 1021.
		if (PushClient2.getInstance().isSignatureCheckEnabled()
				&& !verifySignature(AppUtil.getSignatureKey(this.context),
						insideNotificationCommand.getContent(),
						insideNotificationCommand.getSignature())) {
			ExtraParamsCommand extraParamsCommand = new ExtraParamsCommand(
					1021L);
			HashMap<String, String> extras = new HashMap<>();
			extras.put(idKey, String.valueOf(insideNotificationCommand.getMessageId()));
			Context reportContext = this.context;
			String packageInfo = AppUtil.getPackageReportInfo(reportContext, reportContext.getPackageName());
			if (!TextUtils.isEmpty(packageInfo)) {
				extras.put(packageKey, packageInfo);
			}
			extraParamsCommand.setExtras(extras);
			PushClient2.getInstance().sendCommand(extraParamsCommand);
			return;
		}
		InsideNotificationItem insideNotificationItem = insideNotificationCommand
				.getNotification();
		// The item goes to the UI thread together with the command, so the runnable can read the
		// message id for its reports.
		if (insideNotificationItem != null) {
			int targetType = insideNotificationItem.getTargetType();
			String targetContent = insideNotificationItem.getTragetContent();
			PushLogger.debug(tag, StringDecoder.decode("").intern() + targetType + StringDecoder.decode("")
					.intern() + targetContent);
			TaskExecutor.runOnUiThread(new NotificationRunnable(this, insideNotificationItem,
					insideNotificationCommand));
			return;
		}
		// With no item, the failure goes to three places (error log, an app-visible warning with
		// the message id, and result code 1027 through EventReporter) instead of an
		// ExtraParamsCommand.
		PushLogger.error(tag, StringDecoder.decode("").intern());
		PushLogger.warnToApp(this.context,
				StringDecoder.decode("").intern() + insideNotificationCommand.getMessageId());
		EventReporter.reportResult(this.context, insideNotificationCommand.getMessageId(),
				1027L);
	}

    /**
     * Two-outcome callback; ResultCallbackImpl implements it, and NotificationRunnable hands an
     * instance to PictureLoadTask when it prepares a notification for display.
     */
    public static abstract interface ResultCallback
    {
        public abstract void onFailure();

        public abstract void onSuccess();
    }
}
