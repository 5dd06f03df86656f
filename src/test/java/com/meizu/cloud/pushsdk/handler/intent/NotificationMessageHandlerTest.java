package com.meizu.cloud.pushsdk.handler.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.PowerManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushServer;
import com.meizu.cloud.pushsdk.RecordingCallback;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidPicStyle;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** J1, J1a, J1b: the notification message handler. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();
    private final RecordingCallback callback = new RecordingCallback();
    private final NotificationMessageHandler handler = new NotificationMessageHandler(context, callback);

    private MessageV3 message(String taskId, JSONObject notification) {
        return MessageV3.parse(pkg, pkg, "1700000000", "device", taskId, "seq", notification.toString(), false, 0);
    }

    @Test
    public void theServicesIntentCarriesNoFilterAndIsRejected() {
        assertFalse(handler.handleIntent(new Intent("").putExtra("", "")));
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void theTokenCheckCannotOpenTheMessagesFilter_andFetchesNoTokenFromTheHiddenAddress() throws Exception {
        // every key is "": the notification's one value is also the sealed filter
        JSONObject notification = new JSONObject().put("", "sealed filter");

        // no token is kept and the fetch from the address "" fails: the message is rejected
        assertFalse(handler.checkMessage(message("2000000000", notification), "x"));
        assertEquals("", PackageTimeUtils.getToken(context, pkg));

        // the kept token can't open the filter either: its cipher and digest names are the hidden ""
        PackageTimeUtils.setToken(context, pkg, "secret");
        assertFalse(handler.checkMessage(message("2000000000", notification), "x"));
        assertEquals("secret", PackageTimeUtils.getToken(context, pkg));
    }

    @Test
    public void aMessageIsShownInItsStyle() throws Exception {
        // every key is "": the settings object's one value is the base and the inner style at once
        JSONObject settings = new JSONObject().put("", 2);
        MessageV3 picture = message("t1", new JSONObject().put("", settings));
        assertTrue(handler.buildNotification(picture) instanceof AndroidPicStyle);
        assertTrue(handler.buildNotification(message("t2", new JSONObject())) instanceof DefaultNotification);

        handler.onPreHandle(picture);
        handler.showNotification(picture, handler.buildNotification(picture));
        handler.onPostHandle(picture);

        // the same object is the title and the content
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(settings.toString(), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(settings.toString(), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theDisplayModeWaitsForTheScreen_andNeverReachesTheTimeWindow() throws Exception {
        // the settings object's one value "" is the bright-remind flag, the time window and the ad's package:
        // with an ad package that is not installed, the time window is never looked at
        long later = System.currentTimeMillis() + 60000;
        assertEquals(0, handler.getHandleResult(message("a", new JSONObject().put("", new JSONObject().put("", later)))));

        MessageV3 bright = message("d", new JSONObject().put("", new JSONObject().put("", true)));
        assertEquals(0, handler.getHandleResult(bright));
        shadowOf(context.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertEquals(4, handler.getHandleResult(bright));
    }

    @Test
    public void aDeferredMessageSetsNoAlarm_andQueuedMessagesRestartTheServiceOnTheBroadcast() throws Exception {
        long later = System.currentTimeMillis() + 60000;
        MessageV3 timed = message("a", new JSONObject().put("", new JSONObject().put("", later)));
        handler.onDeferred(timed);
        // the alarm service is asked for under the hidden name "": there is none
        assertTrue(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        handler.onCancelled(message("b", new JSONObject()));
        handler.onCancelled(message("c", new JSONObject()));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(null, app.getNextStartedService());

        context.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        PushServer.drain(SerialExecutor.getInstance());
        // the queue keeps one intent per package, found by the message in it; its extra "" holds a string
        // instead, so both intents stay and both start the service
        assertEquals(NotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(null, app.getNextStartedService());
    }
}
