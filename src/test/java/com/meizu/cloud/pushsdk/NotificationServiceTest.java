package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.util.PackageTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the push service's intents reach the handlers through NotificationService. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();

    private void send(Intent intent) throws Exception {
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        PushServer.drain(SerialExecutor.getInstance());
    }

    @Test
    public void anIntentWithoutExtrasGoesToTheStringHandler() throws Exception {
        assertNotNull(context.getPackageManager().resolveService(new Intent(context, NotificationService.class), 0));
        PackageTimeUtils.setNotificationMessageSwitch(context, pkg, true);

        send(new Intent(""));

        // the string handler (flag 16) stores the missing string and a zero expiry; every key of the SDK's
        // store is "", so the zero replaces the switch
        assertEquals(0, PackageTimeUtils.getExpireTime(context, pkg));
    }

    @Test
    public void theFirstHandlerThatTakesAnIntentEndsItsDispatchEvenWhenItFails() throws Exception {
        PackageTimeUtils.setNotificationMessageSwitch(context, pkg, true);

        // the message handler (flag 2) takes it and fails to read the message: nothing after it runs
        send(new Intent("").putExtra("", ""));
        assertTrue(PackageTimeUtils.isNotificationSwitchOn(context, pkg));

        // with notifications off for the sender (the app, as the intent names none), the string handler takes it
        // and stores its zero under the package's one key ""
        PackageTimeUtils.setNotificationMessageSwitch(context, pkg, false);
        send(new Intent("").putExtra("", ""));
        assertEquals(0, PackageTimeUtils.getExpireTime(context, pkg));
    }
}
