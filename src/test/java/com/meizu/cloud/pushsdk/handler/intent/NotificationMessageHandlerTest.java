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
import android.util.Base64;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushServer;
import com.meizu.cloud.pushsdk.RecordingCallback;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.androidstyle.AndroidTextStyle;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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

    private static String encrypt(String token, String filter) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(token.getBytes("UTF-8")), "AES"));
        return Base64.encodeToString(cipher.doFinal(filter.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    @Test
    public void theServicesIntentCarriesNoFilterAndIsRejected() {
        assertFalse(handler.handleIntent(new Intent("").putExtra("", "")));
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void theTokenCheckOpensTheMessagesFilterWithTheKeptToken_andFetchesNoneFromTheHiddenAddress() throws Exception {
        // the filter's one value "" is expiry, task id, title, content and type at once
        JSONObject notification = new JSONObject().put("title", "t 2000000000").put("content", "c 2000000000")
                .put("", encrypt("secret", "{\"\":2000000000}"));

        // no token is kept and the fetch from the address "" fails: the message is rejected
        assertFalse(handler.checkMessage(message("2000000000", notification), "x"));
        assertEquals("", PackageTimeUtils.getToken(context, pkg));

        PackageTimeUtils.setToken(context, pkg, "secret");
        assertTrue(handler.checkMessage(message("2000000000", notification), "x"));

        // a message that the filter does not match fails, and the kept token stays
        assertFalse(handler.checkMessage(message("other", notification), "x"));
        assertEquals("secret", PackageTimeUtils.getToken(context, pkg));
    }

    @Test
    public void aMessageIsShownInItsStyle() throws Exception {
        MessageV3 text = message("t1", new JSONObject().put("title", "Hello").put("content", "World")
                .put("style", new JSONObject().put("baseStyle", 2).put("innerStyle", 1)));
        assertTrue(handler.buildNotification(text) instanceof AndroidTextStyle);
        assertTrue(handler.buildNotification(message("t2", new JSONObject())) instanceof DefaultNotification);

        handler.onPreHandle(text);
        handler.showNotification(text, handler.buildNotification(text));
        handler.onPostHandle(text);

        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void theDisplayModeFollowsTheTimeWindowAndTheScreen() throws Exception {
        long now = System.currentTimeMillis();
        JSONObject ended = new JSONObject().put("timeDisplay", true).put("startShowTime", now - 2000).put("endShowTime", now - 1000);
        JSONObject open = new JSONObject().put("timeDisplay", true).put("startShowTime", now - 1000).put("endShowTime", now + 60000);
        JSONObject later = new JSONObject().put("timeDisplay", true).put("startShowTime", now + 60000).put("endShowTime", now + 120000);
        assertEquals(1, handler.getHandleResult(message("a", new JSONObject().put("timeDisplay", ended))));
        assertEquals(2, handler.getHandleResult(message("b", new JSONObject().put("timeDisplay", open))));
        assertEquals(3, handler.getHandleResult(message("c", new JSONObject().put("timeDisplay", later))));

        MessageV3 bright = message("d", new JSONObject().put("brightRemind", new JSONObject().put("isBrightRemind", true)));
        assertEquals(0, handler.getHandleResult(bright));
        shadowOf(context.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertEquals(4, handler.getHandleResult(bright));
    }

    @Test
    public void aDeferredMessageSetsNoAlarm_andQueuedMessagesRestartTheServiceOnTheBroadcast() throws Exception {
        long later = System.currentTimeMillis() + 60000;
        MessageV3 timed = message("a", new JSONObject().put("timeDisplay", new JSONObject()
                .put("timeDisplay", true).put("startShowTime", later).put("endShowTime", later + 1000)));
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
