package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.platform.SignatureUtils;
import com.meizu.cloud.pushsdk.platform.api.PushApiRequests;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.support.util.executor.ExecutorFactory;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** J2: the platform tasks that PushManager runs, against the push server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private PushServer server;

    @Before
    public void startServer() throws Exception {
        server = new PushServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private SubAliasStatus sentStatus() {
        Intent intent = app.getNextStartedService();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        return (SubAliasStatus) intent.getSerializableExtra("");
    }

    @Test
    public void anAliasIsBoundOnTheServerAndItsStatusGoesToTheApp() throws Exception {
        server.answer("/", 200, "{\"code\":\"200\",\"message\":\"ok\",\"value\":{\"pushId\":\"p\",\"alias\":\"a\"}}");
        PushManager.subScribeAlias(context, "id", "key", "p", "a");
        PushServer.drain(ExecutorFactory.getExecutor());

        // the parameters share the key "": the last, the signature, is what is sent
        String sign = SignatureUtils.getSignature(Collections.singletonMap("", "a"), "key");
        assertEquals("=" + sign, server.to("/").get(0).body);
        SubAliasStatus status = sentStatus();
        assertEquals("200", status.getCode());
        assertEquals("a", status.getAlias());

        server.answer("/", 500, "down");
        PushManager.unSubScribeAlias(context, "id", "key", "p", "a");
        PushServer.drain(ExecutorFactory.getExecutor());
        assertEquals("500", sentStatus().getCode());
    }

    @Test
    public void clearingNotificationsFindsNoNotificationService() throws Exception {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.notify(7, new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        PushManager.clearNotification(context);
        PushServer.drain(ExecutorFactory.getExecutor());
        // it is looked up under the hidden name "", so the notification stays
        assertEquals(1, shadowOf(manager).size());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aRegisterWithoutDeviceIdRetriesInsteadOfFailing() {
        // the five-argument constructor sets up the retry as the others do
        RegisterTask task = new RegisterTask(context, "id", "key", new PushApiRequests(context), null);
        task.setTargetPackage(pkg);
        assertTrue(task.executeSync());
        assertTrue(server.requests.isEmpty());
    }

    @Test(timeout = 60000)
    public void registerStoresThePushIdAfterThreeRetriesForADeviceId() throws Exception {
        server.answer("/", 200, "{\"code\":\"200\",\"message\":\"\",\"value\":{\"pushId\":\"pid\",\"expireTime\":3600}}");
        PushManager.register(context, "id", "key");
        // retries after 0, 10 and 20 seconds come back through the main thread
        while (server.to("/").isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        PushServer.drain(ExecutorFactory.getExecutor());
        assertEquals("pid", PackageTimeUtils.getPushId(context, pkg));
        long expiry = System.currentTimeMillis() / 1000 + 3600;
        assertTrue(Math.abs(PackageTimeUtils.getExpireTime(context, pkg) - expiry) < 5);
        assertEquals(NotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
