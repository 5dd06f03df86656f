/*
 * Routes the intents that arrive at this service to a fixed chain of intent handlers and, as their
 * callback, writes what they report to the SDK's log. onCreate sets up the logger and builds the
 * chain once. Each start command hands the intent to the SDK's serial executor, and dispatch then
 * tries each handler in list order until one accepts it. Every callback reduces to a single info
 * line through log, and updateNotificationBuilder is the only callback that logs nothing.
 */
package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.IntentHandler;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.BooleanHandler;
import com.meizu.cloud.pushsdk.handler.intent.MessageV3Handler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.StringHandler;
import com.meizu.cloud.pushsdk.handler.intent.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.intent.handlers.MessageReceiveHandler;
import com.meizu.cloud.pushsdk.handler.intent.handlers.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.intent.handlers.ReportStatusHandler;
import com.meizu.cloud.pushsdk.handler.message.dispatch.MessageClickHandler;
import com.meizu.cloud.pushsdk.handler.message.dispatch.NotificationShowHandler;
import com.meizu.cloud.pushsdk.handler.status.DeviceIdHandler;
import com.meizu.cloud.pushsdk.handler.status.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterHandler;
import com.meizu.cloud.pushsdk.logging.LogManager;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's start for incoming pushes: the push service, the alarms of timed messages and the
 * queue of messages that wait for the screen send their intents here. Each intent goes, on the
 * SDK's serial thread, to the intent handlers in the order of their flags (2, 4, 16, 32, 8, ...)
 * until one handles it. The app's side of the handlers is this service: it logs what they hand on.
 */
public class NotificationService extends Service implements HandlerCallback {
    /**
     * One log tag for every line this service writes.
     */
    private static final String TAG = StringDecoder._se_v1("").intern();
    /**
     * The order of this list is the order in which dispatch tries the handlers, and the list is
     * filled only in onCreate.
     */
    private final List<IntentHandler> handlers = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The logger is set up before any handler is built, so log calls made from this service
        // later find it ready.
        LogManager.getInstance().init(this);
        // Each handler gets the application context and this service as its callback.
        Context context = getApplicationContext();
        // Position matters when adding a handler: an entry earlier in the list takes an intent
        // before later entries can see it.
        handlers.add(new MessageV3Handler(context, this));
        handlers.add(new NotificationMessageHandler(context, this));
        handlers.add(new StringHandler(context, this));
        handlers.add(new BooleanHandler(context, this));
        handlers.add(new ThroughMessageHandler(context, this));
        handlers.add(new MessageReceiveHandler(context, this));
        handlers.add(new PushSwitchHandler(context, this));
        handlers.add(new RegisterHandler(context, this));
        handlers.add(new SubTagsHandler(context, this));
        handlers.add(new UnRegisterHandler(context, this));
        handlers.add(new SubAliasHandler(context, this));
        handlers.add(new NotificationShowHandler(context, this));
        handlers.add(new DeviceIdHandler(context, this));
        handlers.add(new ReportStatusHandler(context, this));
        handlers.add(new NotificationCancelHandler(context, this));
        handlers.add(new MessageClickHandler(context, this));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent is ignored and nothing is queued for it.
        if (intent != null) {
            SerialExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    dispatch(intent);
                }
            });
        }
        // With START_NOT_STICKY, Android does not recreate the service after its process is
        // killed, so an intent still waiting in the executor is lost.
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        try {
            // The first handler that returns true ends the loop; if none does, the intent is
            // dropped with nothing logged.
            for (IntentHandler handler : handlers) {
                if (handler.handleIntent(intent)) {
                    return;
                }
            }
        } catch (Exception e) {
            // An exception from any handler stops the chain for this intent, and the handlers
            // after it are not tried; the failure is logged together with the intent.
            DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + intent, e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is driven only by start commands.
        return null;
    }

    /**
     * Every callback below comes down to one info line made of an event label, a separator and the
     * string form of the value.
     */
    private void log(String event, Object value) {
        DebugLogger.i(TAG, event + StringDecoder._se_v1("").intern() + value);
    }

    @Override
    public void onPushMessage(Context context, MzPushMessage message) {
        log(StringDecoder._se_v1("").intern(), message);
    }

    @Override
    public void onStringReceived(Context context, String value) {
        log(StringDecoder._se_v1("").intern(), value);
    }

    @Override
    public void onBooleanReceived(Context context, Boolean value) {
        log(StringDecoder._se_v1("").intern(), value);
    }

    @Override
    public void onThroughMessage(Context context, String message) {
        log(StringDecoder._se_v1("").intern(), message);
    }

    @Override
    public void onThroughMessageWithReport(Context context, String message, String report) {
        // Only the report string is logged here; the message itself is not written.
        log(StringDecoder._se_v1("").intern(), report);
    }

    @Override
    public void onIntentReceived(Context context, Intent intent) {
        log(StringDecoder._se_v1("").intern(), intent);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        log(StringDecoder._se_v1("").intern(), message);
    }

    @Override
    public void onMessage(Context context, MzPushMessage message) {
        log(StringDecoder._se_v1("").intern(), message);
    }

    /**
     * The builder is left as the caller passed it, with nothing changed here.
     */
    @Override
    public void updateNotificationBuilder(PushNotificationBuilder builder) {
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        log(StringDecoder._se_v1("").intern(), status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        log(StringDecoder._se_v1("").intern(), status);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        log(StringDecoder._se_v1("").intern(), status);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        log(StringDecoder._se_v1("").intern(), status);
    }

    @Override
    public void onDeviceId(Context context, String deviceId) {
        log(StringDecoder._se_v1("").intern(), deviceId);
    }

    @Override
    public void onPushSwitchStatus(Context context, PushSwitchStatus status) {
        log(StringDecoder._se_v1("").intern(), status);
    }
}
