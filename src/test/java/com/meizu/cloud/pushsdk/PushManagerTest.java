package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.platform.api.PushApiRequests;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.support.util.executor.ExecutorFactory;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** J2: the platform tasks that PushManager runs; the push server's address is the hidden string "". */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    private BasicPushStatus sentStatus() {
        Intent intent = app.getNextStartedService();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        return (BasicPushStatus) intent.getSerializableExtra("");
    }

    @Test
    public void anAliasCallFailsAtTheHiddenAddressAndItsStatusGoesToTheApp() throws Exception {
        PushManager.subScribeAlias(context, "id", "key", "p", "a");
        PushServer.drain(ExecutorFactory.getExecutor());

        SubAliasStatus status = (SubAliasStatus) sentStatus();
        assertEquals("0", status.getCode());
        assertEquals("no protocol: ", status.getMessage());
        assertNull(status.getAlias());
    }

    @Test
    public void clearingNotificationsFindsNoNotificationService() throws Exception {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.notify(7, new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        PushManager.clearNotification(context);
        PushServer.drain(ExecutorFactory.getExecutor());
        // it is looked up under the hidden name "", so the notification stays
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void aRegisterWithoutDeviceIdRetries_andTheRetryReadsTheClearedPushIdAsItsExpiry() throws Exception {
        // the five-argument constructor sets up the retry as the others do
        RegisterTask task = new RegisterTask(context, "id", "key", new PushApiRequests(context), null);
        task.setTargetPackage(pkg);
        assertTrue(task.executeSync());
        assertNull(app.getNextStartedService());
        // the expired push id is cleared to "" under the package's one key "" of the SDK's store; the retry
        // comes back through the main thread and reads that string as the expiry
        assertEquals("", PackageTimeUtils.getPushId(context, pkg));
        PushServer.drain(ExecutorFactory.getExecutor());
        assertThrows(ClassCastException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertNull(app.getNextStartedService());
    }
}
