/*
 * Turns incoming push intents that carry notification messages into shown, scheduled or queued
 * notifications. The Object-typed overrides that the base class calls cast their argument to
 * MessageV3 and hand it to a typed public method of the same purpose. isValidIntent screens the
 * intent, then parseMessage2 builds a MessageV3 from its extras, and computeDisplayMode picks a
 * mode code that getDisplayMode returns. createStyledNotification picks a notification style from
 * the message's style codes. scheduleAlarm and dispatchToReceiver build the same
 * NotificationService intent, either arming an exact alarm for the display start time or adding
 * the intent to the shared pending-intent queue.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushInstanceHolder;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.message.dispatch.PendingIntentQueue;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.notification.PurePictureNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidPicStyle;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidStandardStyle;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidTextStyle;
import com.meizu.cloud.pushsdk.notification.androidstyle.FlymeVideoStyle;
import com.meizu.cloud.pushsdk.notification.flymestyle.FlymePicStyle;
import com.meizu.cloud.pushsdk.notification.flymestyle.FlymeTextStyle;
import com.meizu.cloud.pushsdk.notification.flymestyle.FlymeStandardStyle;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;
import com.meizu.cloud.pushsdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 通知栏消息处理
 */
public class NotificationMessageHandler extends AbstractIntentHandler {

    public NotificationMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    /**
     * Reads one value out of the message's self-defined JSON content, which
     * createStyledNotification uses as the click package name. Empty content gives null without
     * parsing.
     */
    private String getSelfDefineContentValue(MessageV3 messageV3) {
        MzPushMessage mMessage = MzPushMessage.fromMessageV3(messageV3);
        String selfDefineContent = mMessage.getSelfDefineContentString();
        String value = null;
        if(!TextUtils.isEmpty(selfDefineContent)){
            try {
                JSONObject jb = new JSONObject(selfDefineContent);
                // JSONObject.getString throws JSONException when the key is absent, so a missing
                // key lands in the catch below rather than returning an empty string.
                value = jb.getString(StringDecoder._se_v1("").intern());
            } catch (JSONException e) {
                // Bad JSON or a missing key is only logged, and the method returns null.
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
        return value;
    }

    @Override
    public int getMessageType() {
        return 4;
    }

    @Override
    public MessageCallback createNotification(Object message) {
        // The cast assumes the base class only passes MessageV3 objects. Any other type throws
        // ClassCastException here, and the same holds for every Object-typed override below.
        MessageV3 messageV3 = (MessageV3) message;
        return createStyledNotification(messageV3);
    }

    public void showNotification(MessageV3 messageV3, MessageCallback messageCallback) {
        // With a null callback the message is neither shown nor forwarded. Otherwise forwarding
        // happens only after show has returned.
        if(null != messageCallback) {
            messageCallback.show(messageV3);
            forwardMessage(messageV3);
        }
    }

    @Override
    public void showNotificationWithCallback(Object message, MessageCallback messageCallback) {
        showNotification((MessageV3) message, messageCallback);
    }

    @Override
    public boolean isValidIntent(Intent intent) {
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, StringDecoder._se_v1("").intern());
        String mCallerPackageName = getCallerPackage(intent);
        // The caller package must pass the base class's notification-state check first, so a
        // rejected caller fails before the action or extras are read.
        if(!checkNotificationState(0, mCallerPackageName)) {
            return false;
        }
        String mTargetPkgName;
        String intentAction = intent.getAction();
        // When the action matches, the payload extra is read into intentAction and compared with a
        // second value. Only that exact pair is accepted at once, and any other payload falls
        // through to the checks below.
        if(StringDecoder._se_v1("").intern().equals(intentAction)) {
            intentAction = getExtraPayload(intent);
            if(StringDecoder._se_v1("").intern().equals(intentAction)) {
                return true;
            }
        }
        // Without a payload, the intent is accepted only if its target-package extra is non-empty
        // and isPackageMatch approves it. Every other combination returns false.
        if (TextUtils.isEmpty(getExtraPayload(intent))) {
            mTargetPkgName = intent.getStringExtra(StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(mTargetPkgName) && isPackageMatch(mTargetPkgName)) {
                DebugLogger.e(tag, StringDecoder._se_v1("").intern());
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isValidMessage(Object message, String targetPackage) {
        MessageV3 messageV3 = (MessageV3) message;
        return verifyMessage(messageV3, targetPackage);
    }

    @Override
    public void onMessageArrival(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        reportArrival(messageV3);
    }

    /**
     * Thin wrapper kept public so the validation can be called with a typed MessageV3, delegating
     * entirely to the base-class checkMessage.
     */
    public boolean verifyMessage(MessageV3 messageV3, String targetPackage) {
        return checkMessage(messageV3, targetPackage);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessage2(intent);
    }

    @Override
    public void onMessageClick(Object message) {
        // 上报点击
        MessageV3 messageV3 = (MessageV3) message;
        reportClick(messageV3);
    }

    @Override
    public int getDisplayMode(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        return computeDisplayMode(messageV3);
    }

    /**
     * Sends the arrival report with the message's upload-data package, device, task and sequence
     * ids, push timestamp and delayed-report interval. reportClick below sends the same fields to
     * the click report.
     */
    public void reportArrival(MessageV3 messageV3) {
        ReportUtil.reportArrived(getContext(),messageV3.getUploadDataPackageName(),messageV3.getDeviceId(),messageV3.getTaskId(),
                messageV3.getSeqId(),messageV3.getPushTimestamp(),messageV3.getDelayedReportMillis());
    }

    public void reportClick(MessageV3 messageV3) {
        ReportUtil.reportClicked(getContext(),messageV3.getUploadDataPackageName(),messageV3.getDeviceId(),messageV3.getTaskId(),
            messageV3.getSeqId(),messageV3.getPushTimestamp(),messageV3.getDelayedReportMillis());
    }

    // 定时展示
    @Override
    public void onMessageDisplay(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        scheduleAlarm(messageV3);
    }

    /**
     * Builds one shared PushNotificationBuilder, then maps the base style code and, for two base
     * styles, the inner layout code, to a style class. No match and a null style both end in
     * DefaultNotification, so the result is never null.
     */
    public MessageCallback createStyledNotification(MessageV3 messageV3) {
        PushNotificationBuilder pushNotificationBuilder = new PushNotificationBuilder(getContext());
        pushNotificationBuilder.setClickPackageName(getSelfDefineContentValue(messageV3));
        // The handler callback may change the builder here, before any style object receives it,
        // so its changes apply to whichever style is chosen.
        getHandler().updateNotificationBuilder(pushNotificationBuilder);
        NotificationStyle notificationStyle = messageV3.getNotificationStyle();
        AbstractPushNotification notificationStyledBase = null;
        String tag = StringDecoder._se_v1("").intern();
        if(null != notificationStyle) {
            // The base style decides the branch: FLYME and ANDROID then look at the inner layout
            // code, while PURE_PICTURE ignores it.
            int baseStyle = messageV3.getNotificationStyle().getBaseStyle();
            String videoLog = StringDecoder._se_v1("").intern();
            if(BaseStyleModel.FLYME.getCode() == baseStyle) {
                int innerStyle = messageV3.getNotificationStyle().getInnerStyle();
                if(InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notificationStyledBase = new FlymeStandardStyle(getContext(), pushNotificationBuilder);
                } else if(InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyle){
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notificationStyledBase = new FlymeTextStyle(getContext(), pushNotificationBuilder);
                }else if(InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyle){
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notificationStyledBase = new FlymePicStyle(getContext(), pushNotificationBuilder);
                }else if(InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyle){
                    DebugLogger.i(tag, videoLog);
                    // The video layout maps to FlymeVideoStyle under both the FLYME and the
                    // ANDROID base styles.
                    notificationStyledBase = new FlymeVideoStyle(getContext(), pushNotificationBuilder);
                }
            } else if(BaseStyleModel.PURE_PICTURE.getCode() == baseStyle) {
                notificationStyledBase = new PurePictureNotification(getContext(), pushNotificationBuilder);
                DebugLogger.i(tag, StringDecoder._se_v1("").intern());
            } else if(BaseStyleModel.ANDROID.getCode() == baseStyle){
                int innerStyle = messageV3.getNotificationStyle().getInnerStyle();
                if(InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notificationStyledBase = new AndroidStandardStyle(getContext(), pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notificationStyledBase = new AndroidTextStyle(getContext(), pushNotificationBuilder);
                } else if(InnerStyleLayout.EXPANDABLE_PIC.getCode() == innerStyle) {
                    DebugLogger.i(tag, StringDecoder._se_v1("").intern());
                    notificationStyledBase = new AndroidPicStyle(getContext(), pushNotificationBuilder);
                } else if(InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == innerStyle) {
                    DebugLogger.i(tag, videoLog);
                    notificationStyledBase = new FlymeVideoStyle(getContext(), pushNotificationBuilder);
                }
            }
        }

        // Reached for a missing style, an unknown base style or an unknown inner layout, for
        // example an ANDROID base with an inner code matching none of the four layouts.
        if(null == notificationStyledBase) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            notificationStyledBase = new DefaultNotification(getContext(), pushNotificationBuilder);
        }
        return notificationStyledBase;
    }

    @Override
    public void dispatchMessage(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        dispatchToReceiver(messageV3);
    }

    /**
     * A message without a URI package counts as installed, so only a named package is looked up on
     * the device.
     */
    public boolean isUriPackageInstalled(MessageV3 messageV3) {
        String uriPackageName = messageV3.getUriPackageName();
        boolean isUriPackageInstalled = true;
        if (!TextUtils.isEmpty(uriPackageName)) {
            isUriPackageInstalled = MzSystemUtils.isPackageInstalled(getContext(), uriPackageName);
        }
        return isUriPackageInstalled;
    }

    @Override
    public boolean checkUriPackage(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        return isUriPackageInstalled(messageV3);
    }

    /**
     * Picks a mode code in a fixed order: bright-remind first, then advertisement, then timed
     * display. The first branch whose entry condition holds decides the result, and 0 means none
     * applied.
     */
    public int computeDisplayMode(MessageV3 messageV3) {
        int mode = 0;

        BrightRemindSetting brightRemindSetting = messageV3.getBrightRemindSetting();
        // Mode 4 needs bright-remind switched on and the device not interactive. While the device
        // is interactive this falls through to the advertisement check.
        if (brightRemindSetting != null
                && messageV3.getBrightRemindSetting().getIsBrightRemind()
                && !MzSystemUtils.isInteractive(getContext())) {
            mode = 4;
        } else if (messageV3.getAdvertisementOption() != null
                && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdInstallPackage())) {
            // Entry is gated on the ad install package name, but the install time is read for the
            // ad package. An advertisement option with a non-empty install package keeps the
            // timed-display branch from running even if the result stays 0.
            long installTime = PackageTimeUtils.getPackageInstallTime(getContext(),
                            messageV3.getAdvertisementOption().getAdPackage());
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + installTime);
            // An install time of 0 leaves the mode at 0 and sends no report.
            if (installTime != 0) {
                // 1209600000 ms = 14 天
                if (installTime + 1209600000L > System.currentTimeMillis()) {
                    mode = 5;
                    ReportUtil.reportAdPackageInstalled(getContext(),messageV3.getAdvertisementOption().getAdInstallPackage(),
                        messageV3.getDeviceId(),messageV3.getTaskId(), messageV3.getSeqId(),messageV3.getPushTimestamp());
                }
            }
        } else if (messageV3.getTimeDisplaySetting() != null
                && messageV3.getTimeDisplaySetting().isTimeDisplay()) {
            // Both times are epoch-millisecond strings parsed with Long.valueOf. Example: start
            // 1000, end 2000. Now 2500 gives mode 1, now 1500 gives mode 2 and now 500 gives mode
            // 3, each with its own report code.
            if (System.currentTimeMillis() > Long.valueOf(messageV3.getTimeDisplaySetting().getEndShowTime())) {
                mode = 1;
                ReportUtil.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), 2200, messageV3.getTaskId(), messageV3.getDeviceId());
            } else if (System.currentTimeMillis() > Long.valueOf(messageV3.getTimeDisplaySetting().getStartShowTime())) {
                mode = 2;
                ReportUtil.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), 2201, messageV3.getTaskId(), messageV3.getDeviceId());
            } else {
                mode = 3;
                ReportUtil.reportTimeDisplay(getContext(), StringDecoder._se_v1("").intern(), 2202, messageV3.getTaskId(), messageV3.getDeviceId());
            }
        }
        return mode;
    }

    /**
     * Arms a wake-up alarm that, at the message's start-show time, starts NotificationService with
     * the message attached. The message must carry a time display setting whose start time is a
     * numeric string.
     */
    public void scheduleAlarm(MessageV3 messageV3) {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(StringDecoder._se_v1("").intern());
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(messageV3.getPackageName());
        intent.addCategory(messageV3.getPackageName());
        // Appending the current time to the data URI makes each intent differ under
        // Intent.filterEquals. Otherwise PendingIntent.getService with the fixed request code 0
        // would return the earlier PendingIntent for a second scheduled message.
        intent.setData(Uri.parse(StringDecoder._se_v1("").intern() + System.currentTimeMillis()));
        intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        intent.setAction(StringDecoder._se_v1("").intern());
        intent.putExtra(StringDecoder._se_v1("").intern(), messageV3);
        intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        PendingIntent pending;
        int pendingFlag;
        // The PendingIntent flag depends only on this SDK check: immutable when it passes,
        // one-shot otherwise.
        if (MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            pendingFlag = PendingIntent.FLAG_IMMUTABLE;
        }else {
            pendingFlag = PendingIntent.FLAG_ONE_SHOT;
        }
        pending = PendingIntent.getService(getContext(), 0, intent,pendingFlag);

        String startMillis = messageV3.getTimeDisplaySetting().getStartShowTime();
        String dateTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder._se_v1("").intern());
        if(!TextUtils.isEmpty(startMillis)){
            // The formatted date is only used in the log line. An empty start time leaves it null,
            // and the parse on the next line then still runs on that empty string.
            dateTime = sdf.format(new Date(Long.valueOf(startMillis)));
        }
        // Converts the wall-clock start time into an offset from now. Example: a start 60000 ms
        // ahead gives triggerTime 60000, logged as 60 seconds. A start already past gives a
        // negative offset and a trigger time before now.
        long triggerTime = Long.valueOf(startMillis) - System.currentTimeMillis();
        String alarmDesc = new StringBuilder().append(StringDecoder._se_v1("").intern())
                .append(triggerTime / 1000).append(StringDecoder._se_v1("").intern()).append(dateTime).toString();
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, alarmDesc);
        if (alarmManager != null) {
            DebugLogger.i(tag,  StringDecoder._se_v1("").intern());
            // The offset is added to elapsedRealtime because ELAPSED_REALTIME_WAKEUP counts time
            // since boot, and this alarm type also wakes the device when it fires.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + triggerTime, pending);
        } else if(alarmManager != null) {
            DebugLogger.i(tag,  StringDecoder._se_v1("").intern());
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + triggerTime, pending);
        }
    }

    /**
     * Builds the same NotificationService intent as scheduleAlarm but, instead of arming an alarm,
     * hands it to the app-wide pending-intent queue under the message's upload-data package name.
     */
    public void dispatchToReceiver(MessageV3 messageV3) {
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(messageV3.getPackageName());
        intent.addCategory(messageV3.getPackageName());
        intent.setData(Uri.parse(StringDecoder._se_v1("").intern() + System.currentTimeMillis()));
        intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        intent.setAction(StringDecoder._se_v1("").intern());
        intent.putExtra(StringDecoder._se_v1("").intern(), messageV3);
        intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        PendingIntentQueue pendingQueue = PushInstanceHolder.getInstance(getContext()).getIntentQueue();
        // If the holder has no queue, the intent is dropped without a log or a report.
        if (pendingQueue != null) {
            pendingQueue.addIntent(intent,messageV3.getUploadDataPackageName());
        }
    }

    public MessageV3 parseMessageV3(Intent intent) {
        return parseMessage2(intent);
    }

    /**
     * Parses an intent into a MessageV3. parseMessage and parseMessageV3 both return this result.
     */
    public MessageV3 parseMessage2(Intent intent) {
        String extraPayload = getExtraPayload(intent);
        String messageExtra;
        // The payload decides which of two string extras holds the message body. The other intent
        // fields are read the same way in both cases.
        if(StringDecoder._se_v1("").intern().equals(extraPayload)) {
            messageExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
        } else {
            messageExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
        }

        // The receiving app's own package name is passed alongside the intent's caller and target
        // packages, sequence id, extra string, extra data, flag and time, so MessageV3.parse gets
        // the full delivery context.
        return MessageV3.parse(getContext().getPackageName(), getCallerPackage(intent),
                getSequenceId(intent), getTargetPackage(intent), getExtraString(intent), getExtraData(intent),
                messageExtra, getFlagExtra(intent), getTimeExtra(intent));
    }
}
