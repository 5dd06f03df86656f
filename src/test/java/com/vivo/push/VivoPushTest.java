package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.vivo.push.command.AliasCommand;
import com.vivo.push.command.InsideNotificationCommand;
import com.vivo.push.command.TagListCommand;
import com.vivo.push.handler.NotificationHandler;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.registry.TagRegistry;
import com.vivo.push.security.AesKeyStoreManager;
import com.vivo.push.security.RsaSignatureManager;
import com.vivo.push.util.PictureLoadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {
    private static final String VENDOR = "vendor.push";
    private Application app;
    private PackageManager pm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        PushClient2.getInstance().reset();
    }

    /** Installs the vendor's push service, a system app found by the SDK's (hidden) action. */
    private void installVendor(long version, boolean enabled) {
        installService(VENDOR, version, enabled, ApplicationInfo.FLAG_SYSTEM);
    }

    private void installService(String packageName, long version, boolean enabled, int flags) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = packageName;
        ai.enabled = true;
        ai.flags = flags;
        ServiceInfo si = new ServiceInfo();
        si.packageName = packageName;
        si.name = packageName + ".Service";
        si.enabled = enabled;
        si.applicationInfo = ai;
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.applicationInfo = ai;
        pi.setLongVersionCode(version);
        shadowOf(pm).installPackage(pi);
        shadowOf(pm).addOrUpdateService(si);
        shadowOf(pm).addIntentFilterForService(new ComponentName(packageName, si.name), new IntentFilter(""));
    }

    /** Sends what the push service sends: its values all go under the hidden key, which the type takes last. */
    private void receive(int command) {
        app.sendBroadcast(new Intent().setClassName(app, "com.vivo.push.sdk.PushMessageReceiver").putExtra("", command));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drainWorker() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        TaskExecutor.execute(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    private Intent nextSentCommand() {
        Intent sent = shadowOf(app).getNextStartedService();
        assertNotNull(sent);
        assertEquals(VENDOR, sent.getPackage());
        return sent;
    }

    @Test
    public void notificationWithoutItsHiddenJsonIsAckedAndReportedMissing() {
        installVendor(1, true);
        receive(4);
        // every value is read under the key that holds the type: there is no JSON, so no item, and the id stays -1
        assertEquals("-1", nextSentCommand().getStringExtra(""));
        assertEquals(1027L, nextSentCommand().getLongExtra("", 0));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void unsignedMessageOfASigningServiceIsReportedAndDropped() throws Exception {
        installVendor(1400, true);
        receive(3);
        drainWorker();
        // the ack carries the message id, -1, and the report its code, each the last value written
        assertEquals("-1", nextSentCommand().getStringExtra(""));
        assertEquals(1021L, nextSentCommand().getLongExtra("", 0));
        assertTrue(ShadowLog.getLogsForTag("PushMessageReceiver").isEmpty());
    }

    @Test
    public void repealCancelsTheNotificationWhoseIdIsReadAsMinusOne() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification notification = new Notification.Builder(app, "")
                .setSmallIcon(android.R.drawable.stat_notify_chat).build();
        nm.notify(-1, notification);
        nm.notify(7, notification);
        receive(20);
        // the id is read as a long under the key that holds the int type, so it stays -1
        assertNull(shadowOf(nm).getNotification(-1));
        assertNotNull(shadowOf(nm).getNotification(7));
    }

    @Test
    public void componentStateOutsideTheMainProcessReadsTheTypeAndChangesNothing() {
        ComponentName service = new ComponentName(app, "com.vivo.push.sdk.Service");
        shadowOf(pm).addServiceIfNotPresent(service);
        shadowOf(pm).addIntentFilterForService(service, new IntentFilter(""));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.processName = app.getPackageName() + ":push";
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        receive(12);
        // offset and count are read under the key that holds the type: 12 is no state, so nothing changes
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(service));
    }

    @Test
    public void statusUpdateStoresTheSwitches() {
        receive(2016);
        // both switches are read as the type and stored under the same hidden key, in the hidden file
        assertEquals(2016, app.getSharedPreferences("", Context.MODE_PRIVATE).getInt("", 0));
    }

    @Test
    public void packageInfoClearsTheStorage() {
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putInt("k", 1).commit();
        receive(2007);
        assertTrue(app.getSharedPreferences("", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void tagAndTopicResultsWithoutTheirListsReachNothing() throws Exception {
        receive(2002);
        receive(2004);
        drainWorker();
        // the lists are read under the key that holds the type, so there are none and no result goes to the app
        assertTrue(ShadowLog.getLogsForTag("PushMessageReceiver").isEmpty());
    }

    @Test
    public void commandGoesToTheVendorServiceAsAnIntent() {
        PushClient2.getInstance().setContext(app);
        installVendor(1, true);
        PushClient2.getInstance().sendCommand(new AliasCommand("42"));
        Intent sent = nextSentCommand();
        // type, package and value all go under the hidden key: the value, written last, is what the Intent carries
        assertEquals(1, sent.getExtras().size());
        assertEquals("42", sent.getStringExtra(""));
    }

    @Test
    public void anotherAppWithThePushActionIsNotTakenForTheSystemPushService() {
        PushClient2.getInstance().setContext(app);
        installService("other.app", 1, true, 0);
        installVendor(1, true);
        PushClient2.getInstance().sendCommand(new AliasCommand("42"));
        // the command goes to the system's service, not to the app that is resolved first
        nextSentCommand();
    }

    @Test
    public void signedRouteSendsTheCommandWithTheHiddenSignatureLeftEmpty() {
        installVendor(1, true);
        com.vivo.push.a.a.a(app, new AliasCommand("42"), VENDOR);
        Intent sent = nextSentCommand();
        assertTrue(sent.hasExtra(""));
        // the signature is the last value put under the hidden key: the key store is missing, so there is none
        assertNull(sent.getStringExtra(""));
    }

    @Test
    public void dispatcherChecksRulesAndSendsConnectToADisabledService() {
        PushClient2.getInstance().setContext(app);
        installVendor(1, true);
        TagListCommand tags = new TagListCommand(true, app.getPackageName(), new ArrayList<>());
        PushClient2.getInstance().sendCommand(tags);
        assertNull(shadowOf(app).getNextStartedService());
        tags.setClientId("c1");
        PushClient2.getInstance().sendCommand(tags);
        // the tag list, written last under the hidden key, is what the Intent carries
        assertEquals(new ArrayList<String>(), nextSentCommand().getStringArrayListExtra(""));

        installVendor(1, false);
        PushClient2.getInstance().sendCommand(tags);
        // a disabled service gets a ConnectCommand instead, which writes nothing after its package
        assertEquals(app.getPackageName(), nextSentCommand().getStringExtra(""));
    }

    @Test
    public void commandBundleRoundTripKeepsTheLastValueOfTheHiddenKey() {
        InsideNotificationCommand sent = new InsideNotificationCommand();
        sent.a("sender");
        sent.item = new InsideNotificationItem();
        sent.item.targetContent = "T";
        InsideNotificationCommand read = new InsideNotificationCommand();
        read.fromBundle(sent.toBundle());
        // the JSON keeps the last value that is not null under its one hidden key, and is itself written last, so
        // it is read back as the package, the text and the key too
        assertEquals("{\"\":\"T\"}", read.getDefaultPackageName());
        assertEquals("T", read.getNotification().title);
        assertEquals(-1L, read.getMessageId());
        assertEquals(read.getContent(), read.getSignature());
    }

    @Test
    public void keyManagersStayOnTheirErrorPaths() throws Exception {
        new AesKeyStoreManager();
        RsaSignatureManager manager = new RsaSignatureManager(app);
        assertNull(manager.sign("text"));
        assertNull(manager.getPublicKey());
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        byte[] data = "text".getBytes(StandardCharsets.UTF_8);
        signer.update(data);
        assertFalse(manager.verify(data, pair.getPublic(), signer.sign()));
    }

    @Test
    public void loadedNotificationIsPostedOnAChannelThatExists() throws Exception {
        InsideNotificationItem item = new InsideNotificationItem();
        item.title = "T";
        new PictureLoadTask(app, item, 7, false, new NotificationHandler.ResultCallback() {
            public void onFailure() {
            }

            public void onSuccess() {
            }
        }).execute("", "").get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // the system drops a notification whose channel does not exist
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(shadowOf(nm).getNotification(7).getChannelId()));
    }

    @Test
    public void tagRegistryIsAnEmptySingleton() {
        TagRegistry registry = TagRegistry.getInstance();
        assertTrue(registry == TagRegistry.getInstance());
        assertFalse(registry.hasItems());
        assertTrue(registry.copyItems().isEmpty());
    }
}
