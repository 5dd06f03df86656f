/*
 * Robolectric tests for the config, upload and icon download tasks against a local HttpServer that
 * counts requests and replies 200 with no body. A task runs either wrapped in HttpRequestTask
 * through AlarmTaskScheduler.runOrSubmit, or by calling onResult directly with prepared bytes. The
 * request counter shows whether anything was actually sent. setUp points PushConfig and
 * GtcProvider at the Robolectric application and puts imageDir under its files directory, where
 * the icon tests write.
 */
package com.igexin.push.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.data.ActionParams;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.http.HttpRequestTask;
import com.igexin.scheduler.AlarmTaskScheduler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTasksTest {
    private HttpServer server;
    /**
     * The count is an AtomicInteger because the server's handler runs on HttpServer's own thread
     * while the test thread reads it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    /** Records what the icon download reports. */
    static final class Callback implements DownloadCallback {
        /**
         * Success adds the action bean and failure adds the string "failed". The order of entries
         * shows which callback fired on each attempt.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public void onSuccess(BaseActionBean action) {
            results.add(action);
        }

        @Override
        public void onFailed() {
            results.add("failed");
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.setContext(app);
        GtcProvider.setContext(app);
        PushConfig.imageDir = app.getFilesDir() + "/icons/";
        // Port 0 lets the system pick a free port, which is read back into url below. Each test
        // gets its own listener.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void theCloudConfigStopsOnItsHiddenMethodAndCipherNames() {
        ConfigDownloadTask download = new ConfigDownloadTask(url, new JSONArray().put("tcp://127.0.0.1:9"));
        // the request fails before it is sent (the method name is hidden): the time of the failure is kept
        long before = System.currentTimeMillis();
        AlarmTaskScheduler.getInstance().runOrSubmit(new HttpRequestTask(download), true, false);
        assertEquals(0, requests.get());
        assertTrue(PushConfig.timeout >= before);

        // the data cipher's names are hidden too: nothing is decrypted, no setting changes, and the time of
        // the failure is kept
        int retry = ConfigFlags.MAX_RETRY;
        long polling = ConfigFlags.pollingInterval;
        long failed = System.currentTimeMillis();
        try {
            // The body is Base64 of a one-field JSON object, encoded with flag 0, which is
            // Base64.DEFAULT.
            download.onResult(Base64.encode("{\"\":5}".getBytes(), 0));
            fail();
        } catch (NullPointerException expected) {
        }
        assertEquals(retry, ConfigFlags.MAX_RETRY);
        assertEquals(polling, ConfigFlags.pollingInterval);
        assertTrue(PushConfig.timeout >= failed);
    }

    @Test
    public void theBiUploadSucceedsOnTheServersOk() {
        UploadTask upload = new UploadTask(url, "records".getBytes());
        // the body's text is encoded in the hidden charset "", which fails: no body is made
        assertNull(upload.payload);
        // Both replies go straight to onResult; only the second, whose value is empty, is expected
        // to set success2.
        upload.onResult("{\"\":\"no\"}".getBytes());
        assertFalse(upload.success2);
        upload.onResult("{\"\":\"\"}".getBytes());
        assertTrue(upload.success2);
    }

    @Test
    public void anIconIsSavedAsPngAndItsPathGivenToTheAction() {
        ActionParams params = new ActionParams();
        Callback callback = new Callback();
        // The arguments are the server url, the file name "big" that ends up in the saved path, a
        // tag, the params object that receives the path, the large-icon type and the recording
        // callback.
        ImageDownloadTask icon = new ImageDownloadTask(url, "big", "tag", params, ImageDownloadTask.TYPE_ICON_LARGE, callback);
        AlarmTaskScheduler.getInstance().runOrSubmit(new HttpRequestTask(icon), true, false);
        // The first entry is the outcome of the run against the server's empty 200 reply.
        assertEquals("failed", callback.results.get(0));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 ARGB bitmap compressed to PNG at quality 100 supplies real image bytes for
        // onResult.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        icon.onResult(png.toByteArray());
        // The callback must receive the very ActionParams passed to the constructor. Its scheme
        // then holds imageDir plus "big", and the file at that path exists.
        assertSame(params, callback.results.get(1));
        assertEquals(PushConfig.imageDir + "big", params.scheme);
        assertTrue(new File(params.scheme).exists());
    }

    @Test
    public void anIconThatCannotBeWrittenIsReportedAsFailed() throws Exception {
        // A plain file named "plain" is created, and imageDir is pointed beneath it. The icon path
        // therefore lies under a regular file and cannot be written.
        File notADir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plain");
        notADir.createNewFile();
        String dir = PushConfig.imageDir;
        PushConfig.imageDir = notADir + "/";
        try {
            Callback callback = new Callback();
            new ImageDownloadTask(url, "big", "tag", new ActionParams(), ImageDownloadTask.TYPE_ICON_LARGE, callback)
                    .onResult(new byte[] {1});
            assertEquals("failed", callback.results.get(0));
        } finally {
            // imageDir is static, so it is restored in finally even when an assertion fails.
            PushConfig.imageDir = dir;
        }
    }
}
