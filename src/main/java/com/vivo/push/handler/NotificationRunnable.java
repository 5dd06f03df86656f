/*
 * Runs on the UI thread after NotificationHandler accepts a notification, and decides whether the
 * SDK itself displays it. The app callback is offered the message first. If the callback returns
 * true, or the handler's notify status check returns a positive code, an event is reported and
 * nothing is shown. Otherwise the icon URL and a picture URL go to a PictureLoadTask, whose
 * outcome goes to a ResultCallbackImpl built on this runnable.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.InsideNotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.EventReporter;
import com.vivo.push.util.NetworkUtils;
import com.vivo.push.util.NotificationConverter;
import com.vivo.push.util.PictureLoadTask;
import com.vivo.push.util.PushLogger;

import java.util.HashMap;
import java.util.List;

final class NotificationRunnable implements Runnable {
	/**
	 * ResultCallbackImpl also reads these fields: the owner supplies the context and callback, and
	 * the command supplies the message id for every report.
	 */
	public final NotificationHandler owner;
	public final InsideNotificationItem notification;
	public final InsideNotificationCommand command;

	public NotificationRunnable(NotificationHandler handler,
			InsideNotificationItem inotification, InsideNotificationCommand icommand) {
		this.owner = handler;
		this.notification = inotification;
		this.command = icommand;
	}

	@Override
	public final void run() {

		// A true return ends the run with event 2120, skipping the status check and picture
		// loading.
		boolean arrived = this.owner.callback
				.onNotificationMessageArrived(
						this.owner.context,
						NotificationConverter
								.toNotificationMessage(this.notification));

		String packageKey = StringDecoder.decode("").intern();
		String idKey = StringDecoder.decode("").intern();
		String logPrefix = StringDecoder.decode("").intern();
		String tag = StringDecoder.decode("")
				.intern();
		if (arrived) {
			PushLogger.info(
					tag,
					logPrefix
							+ this.owner.context.getPackageName()
							+ StringDecoder.decode("")
									.intern());
			PushLogger
					.infoToApp(this.owner.context,
							StringDecoder
									.decode("")
									.intern());
			HashMap<String, String> extras = new HashMap<>();
			extras.put(idKey, String.valueOf(this.command
					.getMessageId()));
			String packageInfo = AppUtil.getPackageReportInfo(
					this.owner.context, this.owner.context
							.getPackageName());
			if (!TextUtils.isEmpty(packageInfo))
				extras.put(packageKey, packageInfo);
			EventReporter
					.reportEvent(2120L, extras);
			return;
		}
		// A positive status code both stops display and is itself reported as the event id; zero
		// or a negative value lets display go ahead.
		int notifyStatus = this.owner.checkNotifyStatus();
		if (notifyStatus > 0) {
			PushLogger.info(
					tag,
					logPrefix
							+ this.owner.context.getPackageName()
							+ StringDecoder.decode("")
									.intern() + notifyStatus);
			Context appContext = this.owner.context;
			String statusText = String.valueOf(notifyStatus);
			PushLogger
					.infoToApp(appContext,
							StringDecoder
									.decode("")
									.intern()
									.concat(statusText));
			HashMap<String, String> extras = new HashMap<>();
			extras.put(idKey, String.valueOf(this.command
					.getMessageId()));
			String packageInfo = AppUtil.getPackageReportInfo(this.owner.context,
					this.owner.context.getPackageName());
			if (!TextUtils.isEmpty(packageInfo))
				extras.put(packageKey, packageInfo);
			EventReporter.reportEvent(notifyStatus, extras);
			return;
		}
		// 获得相应通知数据
		AsyncTask<String, Void, List<Bitmap>> task = new PictureLoadTask(
				this.owner.context,
				this.notification, this.command.getMessageId(),
				this.owner.callback.isAllowNet(this.owner.context),
				new ResultCallbackImpl(this));
		// The task is created before the picture URL is settled; the URLs reach it only through
		// execute at the end. The app callback is asked once here whether network use is allowed.
		boolean isShowBigPicOnMobileNet = this.notification
				.isShowBigPicOnMobileNet();
		// The pure picture URL wins; the cover URL is used only when the pure one is null or
		// empty.
		String picUrl = this.notification.getPurePicUrl();
		if (TextUtils.isEmpty(picUrl)) {
			picUrl = this.notification.getCoverUrl();
		}
		if (!TextUtils.isEmpty(picUrl)) {
			String showBigPicText = String
					.valueOf(isShowBigPicOnMobileNet);
			PushLogger
					.warn(tag,
							StringDecoder
									.decode("")
									.intern()
									.concat(showBigPicText));
			// With big pictures barred on mobile data, the active network is classified: a
			// connected network of type 0 (ConnectivityManager.TYPE_MOBILE) gives kind 1 and the
			// picture is dropped, while type 1 (TYPE_WIFI) gives kind 2 and the picture is kept.
			if (!isShowBigPicOnMobileNet) {
				PushLogger
						.errorToApp(this.owner.context,
								StringDecoder
										.decode("")
										.intern());
				NetworkInfo networkInfo = NetworkUtils
						.getActiveNetworkInfo(this.owner.context);
				// 0: not connected, 1: mobile, 2: wifi, 3: other
				int networkKind;
				if (networkInfo == null
						|| networkInfo.getState() != NetworkInfo.State.CONNECTED) {
					networkKind = 0;
				} else {
					int type = networkInfo.getType();
					networkKind = type == 1 ? 2 : type == 0 ? 1 : 3;
				}
				if (networkKind == 1) {
					// Both URLs are also cleared on the notification item object, not just in the
					// local variable, so anything reading that same item afterwards sees no
					// picture.
					picUrl = null;
					this.notification.clearCoverUrl();
					this.notification.clearPurePicUrl();
				}
			} else {
				PushLogger
						.errorToApp(this.owner.context,
								StringDecoder
										.decode("")
										.intern());
			}
		}
		// AsyncTask.execute must be called on the main thread, which holds because
		// NotificationHandler posts this runnable with runOnUiThread. The second entry is null
		// after a mobile-network drop, and otherwise whatever URL was found, possibly empty.
		task.execute(new String[] { this.notification.getIconUrl(), picUrl });
	}
}
