/*
 * Runs BetaReceiver against a local HTTP server and the shadowed connectivity service. A click
 * intent hands the notify manager's DownloadTask to the W worker, so each test waits with
 * drainWorker before asserting on the file, the task status and the receiver's static netListeners
 * and netStatus.
 */
package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.proguard.W;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {
    /**
     * Queues a countdown on the W worker and waits up to ten seconds for it to run, failing the
     * test on timeout; this is how the tests wait for work that the receiver handed to the same
     * worker.
     */
    private static void drainWorker() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        W.c().a(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void clickDownloadsThePackageAndTheUncheckedFileIsNotInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "package".getBytes(StandardCharsets.UTF_8);
        // Port 0 asks the system for a free port; the real port is read back from getAddress when
        // the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length is declared exactly, so the client gets a fixed-length body: the seven
            // bytes of "package".
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        File file = new File(app.getCacheDir(), "upgrade.apk");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade.apk";
        DownloadTask task = new DownloadTask(url, file, "digest");
        // Sets, on the shared notify manager instance, the action that both click intents below
        // use and the task they act on.
        BetaNotifyManager.instance.intentFilter = "click";
        BetaNotifyManager.instance.task = task;
        BetaReceiver receiver = new BetaReceiver();
        try {
            receiver.onReceive(app, new Intent("click").putExtra("", 1));
            drainWorker();
        } finally {
            // Stopping in finally frees the port even if the receiver or drainWorker throws.
            server.stop(0);
        }
        assertEquals(1, task.getStatus());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(BetaReceiver.netListeners.containsKey(url));
        assertEquals(2, BetaReceiver.netStatus);

        // The second click, with the file now downloaded, leads to the digest check described
        // below.
        receiver.onReceive(app, new Intent("click").putExtra("", 1));
        drainWorker();
        // the file's digest is computed under the hidden algorithm name: there is none, so no installer starts
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void connectivityChangeUpdatesTheNetworkStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network means no connection; netStatus is set to 2 beforehand so that
        // reading 0 afterwards shows the receiver updated it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        BetaReceiver.netStatus = 2;
        // the action that the receiver compares with is hidden
        new BetaReceiver().onReceive(app, new Intent(""));
        drainWorker();
        assertEquals(0, BetaReceiver.netStatus);
    }
}
