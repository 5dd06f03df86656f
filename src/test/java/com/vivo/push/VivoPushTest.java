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
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.push.command.AliasCommand;
import com.vivo.push.command.InsideNotificationCommand;
import com.vivo.push.command.TagListCommand;
import com.vivo.push.registry.TagRegistry;
import com.vivo.push.security.AesKeyStoreManager;
import com.vivo.push.security.RsaSignatureManager;
import com.vivo.push.util.PushStorage;
import com.vivo.push.util.SwitchSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /** Installs the vendor's push service, found by the SDK's (hidden) action. */
    private void installVendor(long version, boolean enabled) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = VENDOR;
        ai.enabled = true;
        ServiceInfo si = new ServiceInfo();
        si.packageName = VENDOR;
        si.name = VENDOR + ".Service";
        si.enabled = enabled;
        si.applicationInfo = ai;
        PackageInfo pi = new PackageInfo();
        pi.packageName = VENDOR;
        pi.applicationInfo = ai;
        pi.setLongVersionCode(version);
        shadowOf(pm).installPackage(pi);
        shadowOf(pm).addOrUpdateService(si);
        shadowOf(pm).addIntentFilterForService(new ComponentName(VENDOR, si.name), new IntentFilter(""));
    }

    /** Sends what the push service sends: the command type and one value under the (hidden) key. */
    private void receive(int command, Intent values) {
        app.sendBroadcast(values.setAction("com.vivo.push.sdk.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra(PushCommand.KEY_COMMAND, command));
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

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void notificationIsShownWithItsDownloadedPictures() throws Exception {
        byte[] png = png();
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String json = "{\"title\":\"T\",\"content\":\"C\",\"iconUrl\":\"" + base + "/icon\",\"purePicUrl\":\""
                    + base + "/pic\",\"showBigPicOnMobileNet\":true}";
            receive(4, new Intent().putExtra("", json));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop(0);
        }
        assertEquals(2, requests.get());
        // the message id is read under the hidden key that holds the JSON, so it stays -1
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(-1);
        assertNotNull(shown);
        assertEquals("T", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void passThroughMessageReachesTheApp() throws Exception {
        receive(3, new Intent().putExtra("", "{\"message\":\"hello\"}"));
        drainWorker();
        assertTrue(ShadowLog.getLogsForTag("PushMessageReceiver").stream()
                .anyMatch(log -> log.msg.equals("message hello")));
    }

    @Test
    public void unsignedMessageOfASigningServiceIsReportedAndDropped() throws Exception {
        installVendor(1400, true);
        receive(3, new Intent().putExtra("", "{\"message\":\"hello\"}"));
        drainWorker();
        assertEquals(2013, nextSentCommand().getIntExtra(PushCommand.KEY_COMMAND, 0));
        assertEquals(2012, nextSentCommand().getIntExtra(PushCommand.KEY_COMMAND, 0));
        assertTrue(ShadowLog.getLogsForTag("PushMessageReceiver").isEmpty());
    }

    @Test
    public void repealCancelsTheNotification() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.notify(7, new Notification.Builder(app, "").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        receive(20, new Intent().putExtra("", 7L));
        assertNull(shadowOf(nm).getNotification(7));
    }

    @Test
    public void componentStateDisablesTheSdkServiceOutsideTheMainProcess() {
        ComponentName service = new ComponentName(app, "com.vivo.push.sdk.Service");
        shadowOf(pm).addServiceIfNotPresent(service);
        shadowOf(pm).addIntentFilterForService(service, new IntentFilter(""));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.processName = app.getPackageName() + ":push";
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        receive(12, new Intent().putExtra("", 2));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(service));
    }

    @Test
    public void statusUpdateStoresTheSwitches() {
        receive(2016, new Intent().putExtra("", 5));
        assertEquals(5, app.getSharedPreferences(SwitchSettings.NAME, Context.MODE_PRIVATE).getInt("", 0));
    }

    @Test
    public void packageInfoClearsTheStorage() {
        app.getSharedPreferences(PushStorage.NAME, Context.MODE_PRIVATE).edit().putInt("k", 1).commit();
        receive(2007, new Intent());
        assertTrue(app.getSharedPreferences(PushStorage.NAME, Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void tagAndTopicResultsReachTheApp() throws Exception {
        ArrayList<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        receive(2002, new Intent().putStringArrayListExtra("", items));
        receive(2004, new Intent().putStringArrayListExtra("", items));
        drainWorker();
        // the hidden prefixes put every item in the first bucket: removed tags, subscribed topics
        assertEquals(2, ShadowLog.getLogsForTag("PushMessageReceiver").stream()
                .filter(log -> log.msg.equals("result 0 [a, b] [a, b] null")).count());
    }

    @Test
    public void commandGoesToTheVendorServiceAsAnIntent() {
        PushClient2.getInstance().setContext(app);
        installVendor(1, true);
        PushClient2.getInstance().sendCommand(new AliasCommand("42"));
        Intent sent = nextSentCommand();
        assertEquals(2013, sent.getIntExtra(PushCommand.KEY_COMMAND, 0));
        assertEquals("42", sent.getStringExtra(""));
        assertEquals(app.getPackageName(), sent.getStringExtra(PushCommand.KEY_PACKAGE));
    }

    @Test
    public void signedRouteSendsTheCommandWithTheHiddenSignatureLeftEmpty() {
        installVendor(1, true);
        com.vivo.push.a.a.a(app, new AliasCommand("42"), VENDOR);
        Intent sent = nextSentCommand();
        assertEquals(2013, sent.getIntExtra(PushCommand.KEY_COMMAND, 0));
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
        assertEquals(2002, nextSentCommand().getIntExtra(PushCommand.KEY_COMMAND, 0));

        installVendor(1, false);
        PushClient2.getInstance().sendCommand(tags);
        assertEquals(2001, nextSentCommand().getIntExtra(PushCommand.KEY_COMMAND, 0));
        assertEquals(Integer.valueOf(1004), PushClient2.getInstance().getState("c1"));
    }

    @Test
    public void commandBundleRoundTripKeepsTheLastValueOfTheHiddenKey() {
        InsideNotificationCommand sent = new InsideNotificationCommand();
        sent.a("sender");
        sent.item = com.vivo.push.util.NotificationConverter.fromJson("{\"title\":\"T\"}");
        InsideNotificationCommand read = new InsideNotificationCommand();
        read.fromBundle(sent.toBundle());
        assertEquals("sender", read.getDefaultPackageName());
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
    public void tagRegistryIsAnEmptySingleton() {
        TagRegistry registry = TagRegistry.getInstance();
        assertTrue(registry == TagRegistry.getInstance());
        assertFalse(registry.hasItems());
        assertTrue(registry.copyItems().isEmpty());
    }
}
