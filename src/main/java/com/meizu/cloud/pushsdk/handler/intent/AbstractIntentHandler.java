/*
 * Turns incoming push intents into message entities of type T and decides whether each one is
 * acted on and shown as a notification. handleIntent drives the flow: it matches the intent,
 * parses and validates the message, runs the arrival hook, maps an integer handle result to
 * "process" and "show" flags, and shows the notification only when both flags and shouldShow
 * agree. Most public hooks are pass-throughs or no-ops, so a subclass overrides whichever link it
 * needs. The class also verifies a message's mark against a saved token, and falls back to
 * fetching a fresh token that is saved only if it verifies. It forwards messages to a running
 * target process by broadcast, and records notification groups or ids.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.H7eed4a13;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushCacheManager;
import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.IntentHandler;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.data.MessageFilter;
import com.meizu.cloud.pushsdk.handler.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.networking.TokenRequester;
import com.meizu.cloud.pushsdk.networking.response.TokenResult;
import com.meizu.cloud.pushsdk.notification.MessageCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.notification.common.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.store.NotificationDisplayerManager;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;
import com.meizu.cloud.pushsdk.util.TokenUtils;

import org.json.JSONObject;

/**
 * T is the entity type that parseMessage produces, and it flows through every T-typed hook in
 * handleIntent.
 */
public abstract class AbstractIntentHandler<T> implements IntentHandler {
    private Context context;
    private HandlerCallback handler;
    /**
     * Maps single-bit type codes to labels; it is read only by getFlagName for handleIntent's log
     * line.
     */
    private SparseArray<String> flagNames;

    public AbstractIntentHandler(Context context, HandlerCallback handler) {
        // The check must come before getApplicationContext, which would otherwise fail on null.
        if (context == null) {
            throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
        }
        // Holding the application context rather than the caller's keeps this long-lived handler
        // from pinning an Activity or Service. The handler callback is stored without any check.
        this.context = context.getApplicationContext();
        this.handler = handler;

        // Every key is a power of two from 2 to 1048576, and 1 is absent. The default getType of 0
        // has no entry, so its label logs as "null".
        flagNames = new SparseArray<String>();
        flagNames.put(2, H7eed4a13._se_v1("").intern());
        flagNames.put(4, H7eed4a13._se_v1("").intern());
        flagNames.put(16, H7eed4a13._se_v1("").intern());
        flagNames.put(32, H7eed4a13._se_v1("").intern());
        flagNames.put(8, H7eed4a13._se_v1("").intern());
        flagNames.put(64, H7eed4a13._se_v1("").intern());
        flagNames.put(128, H7eed4a13._se_v1("").intern());
        flagNames.put(256, H7eed4a13._se_v1("").intern());
        flagNames.put(512, H7eed4a13._se_v1("").intern());
        flagNames.put(2048, H7eed4a13._se_v1("").intern());
        flagNames.put(1024, H7eed4a13._se_v1("").intern());
        flagNames.put(4096, H7eed4a13._se_v1("").intern());
        flagNames.put(8192, H7eed4a13._se_v1("").intern());
        flagNames.put(16384, H7eed4a13._se_v1("").intern());
        flagNames.put(32768, H7eed4a13._se_v1("").intern());
        flagNames.put(65536, H7eed4a13._se_v1("").intern());
        flagNames.put(131072, H7eed4a13._se_v1("").intern());
        flagNames.put(262144, H7eed4a13._se_v1("").intern());
        flagNames.put(524288, H7eed4a13._se_v1("").intern());
        flagNames.put(1048576, H7eed4a13._se_v1("").intern());
    }

    /**
     * SparseArray.get returns null for a code with no entry.
     */
    private String getFlagName(int flagId) {
        return flagNames.get(flagId);
    }

    /**
     * This compiles only because MessageCallback is assignable to NotificationCallback. The
     * default createNotification yields null, so showNotification receives null unless a subclass
     * overrides it.
     */
    public NotificationCallback buildNotification(T entity) {
        return createNotification(entity);
    }

    public MessageCallback createNotification(Object entity) {
        return null;
    }

    /**
     * 广告消息：将通知ID交给通知展示器
     *
     * @param context
     * @param message
     */
    public void reportAdvertisement(Context context, MessageV3 message) {
        // The message must be non-null. A message with no advertisement option or an empty ad
        // package returns without effect.
        if (message.getAdvertisementOption() == null || TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            return;
        }
        // The displayer is taken from the cache singleton and may not have been set, in which case
        // nothing is reported.
        NotificationDisplayer notificationDisplayer = PushCacheManager.getInstance(context).getNotificationDisplayer();
        if (notificationDisplayer == null) {
            return;
        }
        NotificationModel notificationModel = NotificationModel.from(message);
        if (notificationModel == null) {
            return;
        }
        // Only the notification id is handed to the displayer, and the rest of the model is
        // dropped.
        notificationDisplayer.display(notificationModel.getNotifyId());
    }

    /**
     * 广告消息直接返回；不支持设置小图标时交给回调处理，否则在业务进程运行时通过广播转发消息
     *
     * @param message
     */
    public void forwardMessage(MessageV3 message) {
        // A null message passes this guard; only advertisement messages with a non-empty ad
        // package stop here.
        if (message != null
                && message.getAdvertisementOption() != null
                && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            return;
        }
        // On devices without small-icon support, the message goes straight to the handler callback
        // and no broadcast is sent.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            getHandler().onPushMessage(getContext(), MzPushMessage.fromMessageV3(message));
            return;
        }

        // Forwarding happens only while the target package's process is running; otherwise the
        // message is silently dropped.
        boolean isActive = MzSystemUtils.isRunningProcess(getContext(), message.getUploadDataPackageName());
        if (isActive) {
            String information = H7eed4a13._se_v1("").intern() + message.getUploadDataPackageName();
            DebugLogger.i(H7eed4a13._se_v1("").intern(), information);
            Intent intent = new Intent();
            // A target that accepts the serialized form gets a string payload. Otherwise the
            // message object itself is put under a different extra key.
            if (MinSdkChecker.isSupportTransmitMessageValue(context, message.getUploadDataPackageName())) {
                String payload = MessageSerializer.serialize(message);
                intent.putExtra(H7eed4a13._se_v1("").intern(), payload);
            } else {
                intent.putExtra(H7eed4a13._se_v1("").intern(), message);
            }
            intent.putExtra(H7eed4a13._se_v1("").intern(), H7eed4a13._se_v1("").intern());
            String action = H7eed4a13._se_v1("").intern();
            // The broadcast carries the fixed action and is addressed to the message's upload
            // package.
            MzSystemUtils.sendMessageFromBroadcast(getContext(), intent, action, message.getUploadDataPackageName());
        }
    }

    /**
     * 通知栏展示消息
     *
     * @param entity
     * @param notificationCallback
     */
    public void showNotification(T entity, NotificationCallback notificationCallback) {
        // The cast succeeds for null and for the value buildNotification returns, then enters the
        // handle chain that ends in showNotificationWithCallback.
        handle(entity, (MessageCallback) notificationCallback);
    }

    // The handlers override showNotification, getType, isMatchingIntent and the hooks below under
    // other names; each name hands on to the next, so that the one a handler overrides is reached.
    public void handle(Object entity, MessageCallback callback) {
        handleMessage(entity, callback);
    }

    public void handleMessage(Object entity, MessageCallback callback) {
        dispatch(entity, callback);
    }

    public void dispatch(Object entity, MessageCallback callback) {
        showNotificationWithCallback(entity, callback);
    }

    public void showNotificationWithCallback(Object entity, MessageCallback callback) {
    }

    /**
     * The default chain ends at getMessageType, which returns 0.
     */
    public int getType() {
        return getMessageType();
    }

    public int getMessageType() {
        return 0;
    }

    /**
     * The default chain ends at isValidIntent returning false, so handleIntent rejects every
     * intent until a subclass overrides one link.
     */
    public boolean isMatchingIntent(Intent intent) {
        return matchesIntent(intent);
    }

    public boolean matchesIntent(Intent intent) {
        return accept(intent);
    }

    public boolean accept(Intent intent) {
        return isValidIntent(intent);
    }

    public boolean isValidIntent(Intent intent) {
        return false;
    }

    /**
     * The chain is onMessageArrival, then report, then handleStatus, which does nothing by
     * default.
     */
    public void onMessageArrival(Object message) {
        report(message);
    }

    public void report(Object message) {
        handleStatus(message);
    }

    public void handleStatus(Object message) {
    }

    public void onMessageClick(Object message) {
    }

    /**
     * Default 0 makes getHandleResult pick the "process and show" case in handleIntent.
     */
    public int getDisplayMode(Object message) {
        return 0;
    }

    public void onMessageDisplay(Object message) {
    }

    public void dispatchMessage(Object message) {
    }

    /**
     * Default true makes shouldShow pass, so display then depends only on the handle result.
     */
    public boolean checkUriPackage(Object message) {
        return true;
    }

    /**
     * This is an overridable entry point to processMessage, which is final.
     */
    public boolean checkMessage(MessageV3 entity, String mask) {
        return processMessage(entity, mask);
    }

    /**
     * 检查通知开关(type 0)或高级设置(type 1)
     *
     * @return true 表示通过
     */
    public boolean checkNotificationState(int type, String appId) {
        // Any type other than 0 or 1 passes without a check.
        boolean passed = true;
        if (type == 0) {
            passed = PackageTimeUtils.isNotificationSwitchOn(getContext(), appId);
        } else if (type == 1) {
            passed = PackageTimeUtils.isAdvancedSettingAllowed(getContext(), appId);
        }
        // Type 0 logs with the first label, and every other type, including unchecked ones, logs
        // with the second.
        String information = appId
                + (type == 0 ? H7eed4a13._se_v1("").intern() : H7eed4a13._se_v1("").intern())
                + passed;
        DebugLogger.i(H7eed4a13._se_v1("").intern(), information);
        return passed;
    }

    /**
     * 验证消息标记，先用已保存的令牌校验，失败后重新获取令牌再校验
     *
     * @param entity
     * @param mask
     * @return true 表示校验通过
     */
    final public boolean processMessage(MessageV3 entity, String mask) {
        // Order of checks: a non-empty extra is required first, then the one-time skip, then the
        // saved token, then a freshly fetched token.
        String extraData = MessageFilter.extractExtra(entity);
        String tag = H7eed4a13._se_v1("").intern();
        if (TextUtils.isEmpty(extraData)) {
            String information = H7eed4a13._se_v1("").intern();
            DebugLogger.i(tag, information);
            return false;
        }
        // The saved token is looked up by the message's package name; it may be empty.
        String token = PackageTimeUtils.getToken(getContext(), entity.getPackageName());
        String information = H7eed4a13._se_v1("").intern() + token;
        DebugLogger.i(tag, information);
        // This returns true only when there is no saved token, the mask equals a fixed value and
        // the skip flag is set. The flag is cleared as it is used.
        if (checkAndClearPackage(token, entity, mask)) {
            String debug = H7eed4a13._se_v1("").intern();
            DebugLogger.i(tag, debug);
            return true;
        }
        // An empty saved token makes verifyToken fail at once, so the code moves straight to
        // fetching.
        boolean passed = verifyToken(token, entity, extraData);
        String passedInfo = H7eed4a13._se_v1("").intern();
        if (passed) {
            DebugLogger.i(tag, passedInfo);
            return true;
        }

        // This may make up to two token requests and can still return null or empty, which
        // verifyToken rejects.
        String newToken = fetchToken();
        String debug = H7eed4a13._se_v1("").intern() + newToken;
        DebugLogger.i(tag, debug);
        boolean validation = verifyToken(newToken, entity, extraData);
        if (validation) {
            // The new token is saved only after it verifies, so the next message tries it first. A
            // failing saved token is left in place.
            PackageTimeUtils.saveToken(getContext(), entity.getPackageName(), newToken);
            DebugLogger.i(tag, passedInfo);
            return true;
        }

        String error = H7eed4a13._se_v1("").intern();
        DebugLogger.e(tag, error);
        return false;
    }

    public boolean isValidMessage(T message, String extras) {
        return true;
    }

    public boolean isPackageMatch(String extras) {
        try {
            // A null or malformed string, or a missing key, throws inside the try. That path is
            // logged and yields false.
            JSONObject jsonObject = new JSONObject(extras);
            String name = jsonObject.getString(H7eed4a13._se_v1("").intern());
            // The comparison is against this app's own package name, taken from the application
            // context.
            return getContext().getPackageName().equals(name);
        } catch (Exception e) {
            String error = H7eed4a13._se_v1("").intern();
            DebugLogger.e(H7eed4a13._se_v1("").intern(), error);
        }
        return false;
    }

    public String generateToken() {
        String stamp = H7eed4a13._se_v1("").intern();
        // The request is run through execute and its result is used directly. A result that is not
        // a String fails the cast.
        TokenResult tokenResult = TokenRequester.get(stamp).build().execute();
        // The raw result is wrapped in MessageFilter.LinkExtra, and only its value is returned as
        // the token.
        return new MessageFilter.LinkExtra((String) tokenResult.getResult()).getValue();
    }

    public String parseInnerValue(String extraData) {
        String value = H7eed4a13._se_v1("").intern();
        // Stays "" when the nested object is missing, when the key is absent or empty, or when
        // parsing throws. For example, a nested object without the key gives "".
        String baseValue = "";
        try {
            JSONObject extraObject = new JSONObject(extraData);
            JSONObject valueExtra = extraObject.getJSONObject(H7eed4a13._se_v1("").intern());
            if (valueExtra.has(value)
                    && !TextUtils.isEmpty(valueExtra.getString(value))) {
                baseValue = valueExtra.getString(value);
            }
        } catch (Exception e) {
            String error = H7eed4a13._se_v1("").intern();
            DebugLogger.e(H7eed4a13._se_v1("").intern(), error);
        }
        return baseValue;
    }

    public void storeNotificationMessage(MessageV3 message) {
        // Without small-icon support, the notification is posted right away. Otherwise its group
        // or id is only recorded for later display.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            postNotification(message);
        } else{
            NotificationModel notificationModel = NotificationModel.from(message);
            if (notificationModel != null){
                String info = H7eed4a13._se_v1("").intern() + notificationModel.getNotifyId() + H7eed4a13._se_v1("").intern() + notificationModel.getGroup();
                DebugLogger.e(H7eed4a13._se_v1("").intern(), info);
                // A non-empty group takes precedence over the notification id.
                if (!TextUtils.isEmpty(notificationModel.getGroup())){
                    //有分组按分组存储
                    NotificationDisplayerManager.getInstance(getContext()).saveGroup(message.getUploadDataPackageName(), notificationModel.getGroup());
                } else {
                    //没有分组按ID存储
                    NotificationDisplayerManager.getInstance(getContext()).saveIds(message.getUploadDataPackageName(), new int[]{notificationModel.getNotifyId()});
                }
            }
        }
    }

    /**
     * Runs for every message that passes isValidMessage, before the handle result is known, so
     * arrival hooks fire even for results 1 and 5.
     */
    public void onPreHandle(T message) {
        onMessageArrival(message);
    }

    /**
     * 解析intent并按处理结果决定是否展示通知
     *
     * @param intent
     * @return true 表示消息已处理
     */
    @Override
    public boolean handleIntent(Intent intent) {
        // A non-matching intent returns false before anything is parsed or logged.
        if (!isMatchingIntent(intent)) {
            return false;
        }
        String information = H7eed4a13._se_v1("").intern() + getFlagName(getType());
        String tag = H7eed4a13._se_v1("").intern();

        DebugLogger.i(tag, information);

        // isValidMessage returns true by default, so a null parse result continues into the hooks.
        T message = parseMessage(intent);
        String extra = getExtraPayload(intent);
        if (!isValidMessage(message, extra)) {
            String debug = H7eed4a13._se_v1("").intern();
            DebugLogger.e(tag, debug);
            return false;
        }
        String entityInf = H7eed4a13._se_v1("").intern() + message;
        DebugLogger.i(tag, entityInf);
        onPreHandle(message);

        boolean shouldProcess = false;
        boolean shouldShow = false;
        // 0、2：处理并展示；3、4：处理但不展示；1、5及其他：不处理
        switch (getHandleResult(message)) {
            case 0: {
                String debug = H7eed4a13._se_v1("").intern();
                DebugLogger.i(tag, debug);
                shouldProcess = true;
                shouldShow = true;
                break;
            }
            case 1: {
                String debug = H7eed4a13._se_v1("").intern();
                DebugLogger.i(tag, debug);
                shouldProcess = false;
                shouldShow = false;
                break;
            }
            case 2: {
                String debug = H7eed4a13._se_v1("").intern();
                DebugLogger.i(tag, debug);
                shouldProcess = true;
                shouldShow = true;
                break;
            }
            case 3: {
                String debug = H7eed4a13._se_v1("").intern();
                DebugLogger.i(tag, debug);
                shouldProcess = true;
                shouldShow = false;
                // Result 3 defers the message; onDeferred leads to onMessageDisplay, which does
                // nothing by default.
                onDeferred(message);
                break;
            }
            case 4: {
                String debug = H7eed4a13._se_v1("").intern();
                DebugLogger.i(tag, debug);
                shouldProcess = true;
                shouldShow = false;
                // Result 4 cancels the message; onCancelled leads to dispatchMessage, which does
                // nothing by default.
                onCancelled(message);
                break;
            }
            case 5: {
                String debug = H7eed4a13._se_v1("").intern();
                DebugLogger.i(tag, debug);
                shouldProcess = false;
                shouldShow = false;
                break;
            }
        }
        // shouldShow is evaluated for every result, even one whose flags already rule out display,
        // so overrides of checkUriPackage always run.
        boolean showResult = shouldShow(message);
        String debug = H7eed4a13._se_v1("").intern() + showResult;
        DebugLogger.i(tag, debug);
        // All three must hold. For example, result 3 returns true with no notification, and result
        // 0 with checkUriPackage false also returns true with no notification.
        if (shouldProcess && shouldShow && showResult) {
            showNotification(message, buildNotification(message));
            // onPostHandle, which leads to onMessageClick, runs only after a notification was
            // shown.
            onPostHandle(message);
            debug = H7eed4a13._se_v1("").intern();
            DebugLogger.i(tag, debug);
        }

        // The return value reports whether the message was processed, not whether it was
        // displayed.
        return shouldProcess;
    }

    public HandlerCallback getHandler() {
        return this.handler;
    }

    //处理intent，并产出消息实体
    public abstract T parseMessage(Intent intent);

    /**
     * 按分组或通知ID交给通知工具处理
     *
     * @param message
     */
    public void postNotification(MessageV3 message) {
        // A null model posts nothing. A non-empty group is notified as a whole; otherwise the
        // single notification id is used.
        NotificationModel model = NotificationModel.from(message);
        if (model != null) {
            String info = H7eed4a13._se_v1("").intern() + model.getGroup()
                    + H7eed4a13._se_v1("").intern() + model.getNotifyId();
            DebugLogger.i(H7eed4a13._se_v1("").intern(), info);
            if (!TextUtils.isEmpty(model.getGroup())){
                NotificationHelper.notifyGroup(getContext(), message.getUploadDataPackageName(), model.getGroup());
            } else {
                NotificationHelper.notifyById(getContext(), message.getUploadDataPackageName(), model.getNotifyId());
            }
        }
    }

    public void onPostHandle(T message) {
        onMessageClick(message);
    }

    public int getHandleResult(T message) {
        return getDisplayMode(message);
    }

    public Context getContext() {
        return this.context;
    }

    public String getTargetPackage(Intent intent) {
        String pkg = null;
        // A null intent is tolerated here, unlike in the other extra readers, which require a
        // non-null intent.
        if (intent != null) {
            pkg = intent.getStringExtra(H7eed4a13._se_v1("").intern());
        }
        // A missing or empty extra falls back to the device id from DeviceIdHelper, which is
        // logged as an error.
        if (TextUtils.isEmpty(pkg)) {
            pkg = DeviceIdHelper.getDeviceId(getContext());
            String info = H7eed4a13._se_v1("").intern() + pkg;
            DebugLogger.e(H7eed4a13._se_v1("").intern(), info);
        }
        return pkg;
    }

    public String getExtraString(Intent intent) {
        // Returns null when the extra is absent.
        return intent.getStringExtra(H7eed4a13._se_v1("").intern());
    }

    public void onDeferred(T message) {
        onMessageDisplay(message);
    }

    public String getExtraData(Intent intent) {
        // Returns null when the extra is absent.
        return intent.getStringExtra(H7eed4a13._se_v1("").intern());
    }

    public void onCancelled(T message) {
        dispatchMessage(message);
    }

    public String getCallerPackage(Intent intent) {
        String pkg = intent.getStringExtra(H7eed4a13._se_v1("").intern());
        // A missing or empty extra falls back to this app's own package name.
        if (TextUtils.isEmpty(pkg)) {
            pkg = getContext().getPackageName();
        }
        return pkg;
    }

    public boolean shouldShow(T message) {
        return checkUriPackage(message);
    }

    public String getSequenceId(Intent intent) {
        String sequenceId = intent.getStringExtra(H7eed4a13._se_v1("").intern());
        String info = H7eed4a13._se_v1("").intern() + sequenceId;
        DebugLogger.i(H7eed4a13._se_v1("").intern(), info);
        // A missing id is replaced by the current time in whole seconds, so 1234567890123 ms
        // becomes "1234567890".
        if ((TextUtils.isEmpty(sequenceId))) {
            sequenceId = String.valueOf(System.currentTimeMillis() / 1000L);
        }
        return sequenceId;
    }

    public boolean getFlagExtra(Intent intent) {
        // An absent extra reads as false.
        boolean flag = intent.getBooleanExtra(H7eed4a13._se_v1("").intern(), false);
        String info = H7eed4a13._se_v1("").intern() + flag;
        DebugLogger.i(H7eed4a13._se_v1("").intern(), info);
        return flag;
    }

    public long getTimeExtra(Intent intent) {
        // An absent extra reads as 0.
        long time = intent.getLongExtra(H7eed4a13._se_v1("").intern(), 0L);
        String info = H7eed4a13._se_v1("").intern() + time;
        DebugLogger.i(H7eed4a13._se_v1("").intern(), info);
        return time;
    }

    /**
     * 用令牌校验消息
     *
     * @param activeToken
     * @param entity
     * @param extraData
     * @return true 表示校验通过
     */
    private boolean verifyToken(String activeToken, MessageV3 entity, String extraData) {
        String tag = H7eed4a13._se_v1("").intern();
        // An empty token fails without generating anything, which sends processMessage on to fetch
        // a new one.
        if (TextUtils.isEmpty(activeToken)) {
            String error = H7eed4a13._se_v1("").intern();
            DebugLogger.e(tag, error);
            return false;
        }

        // The candidate token is derived from the active token and the message's extra data. It is
        // then matched against the message by MessageFilter.matches.
        String token = TokenUtils.generate(activeToken, extraData);

        String info = H7eed4a13._se_v1("").intern() + token;
        DebugLogger.i(tag, info);

        boolean matchStatus = MessageFilter.matches(token, entity);
        String error = H7eed4a13._se_v1("").intern() + matchStatus;
        DebugLogger.i(tag, error);
        return matchStatus;
    }

    /**
     * 没有令牌且标记匹配时，消费一次性的跳过校验标记
     *
     * @param activeToken 已保存的令牌
     * @param entity
     * @param sequenceId
     * @return true 表示跳过校验
     */
    private boolean checkAndClearPackage(String activeToken, MessageV3 entity, String sequenceId) {
        String msg;
        // There are three outcomes. A saved token never skips, a mismatched mask never skips, and
        // a matching mask skips only while the package's skip flag is set.
        if (!TextUtils.isEmpty(activeToken)) {
            msg = H7eed4a13._se_v1("").intern();
        } else if (H7eed4a13._se_v1("").intern().equals(sequenceId)) {
            if (PackageTimeUtils.isSkipCheck(getContext(), entity.getPackageName())) {
                // Clearing the flag before returning means the skip lets through just one message
                // per setting.
                PackageTimeUtils.setSkipCheck(getContext(), entity.getPackageName(), false);
                return true;
            }
            msg = H7eed4a13._se_v1("").intern();
        } else {
            msg = H7eed4a13._se_v1("").intern();
        }
        DebugLogger.i(H7eed4a13._se_v1("").intern(), msg);

        return false;
    }

    /**
     * 最多尝试两次获取令牌
     *
     * @return 获取到的令牌
     */
    private String fetchToken() {
        String token = null;
        // The loop stops at the first non-empty token. After two empty results it returns the last
        // one, which may be null or empty.
        for (int i = 0; i < 2; i++) {
            token = generateToken();
            if (!TextUtils.isEmpty(token)){
                break;
            }
        }
        return token;
    }

    public String getExtraPayload(Intent intent) {
        // Returns null when the extra is absent; this value is what handleIntent passes to
        // isValidMessage.
        return intent.getStringExtra(H7eed4a13._se_v1("").intern());
    }
}
