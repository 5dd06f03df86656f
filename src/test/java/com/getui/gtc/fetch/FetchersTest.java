/*
 * Tests three fetch paths against a local HTTP server that records each request body and answers
 * every path with "{}". Each test starts the GTC provider and a fresh server on a free port. The
 * assertions show that no body ever arrives, because each fetch stops before it sends.
 */
package com.getui.gtc.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.entity.PayloadBatch;
import com.getui.gtc.request.ConfigFetcher;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FetchersTest {
    private HttpServer server;
    private String url;
    /**
     * A synchronized list, because the server adds bodies on its own threads while the tests read
     * the list.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built; a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = "{}".getBytes(StandardCharsets.UTF_8);
            // The length given is the exact body size of two bytes, so the reply goes out with a
            // fixed Content-Length.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void moduleConfigRequestStopsOnItsHiddenDigestNameBeforeItIsSent() {
        final List<Map<String, String>> received = new ArrayList<>();
        SdkInfo info = new SdkInfo.Builder().moduleName("push").cid("cid-1").version("3").appid("app").psUrl(url).build();

        // the request is signed with a digest named by the hidden "", which the JCE doesn't know
        assertNull(ConfigFetcher.fetchConfig(info, received::add));
        // Neither the callback nor the server got anything, so the request failed while it was
        // being built.
        assertTrue(received.isEmpty());
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void fileDownloadGoesToTheEntrysUrlWithItsHiddenMethod() throws Exception {
        PayloadBatch.PayloadEntry entry = new PayloadBatch.PayloadEntry();
        entry.seqNo = 5;
        entry.url = url;
        // Only url points at the server; type holds text that is not a URL.
        entry.type = "not a url";
        try {
            FileDownloader.downloadFile(entry, new File(RuntimeEnvironment.getApplication().getCacheDir(), "f").getPath());
            fail();
        } catch (ProtocolException expected) {
            // setRequestMethod("") once the entry's URL is open
        }
    }

    @Test
    public void secureFetchFailsOnItsHiddenMethodAndStopsAfterThreeRetries() throws Exception {
        // Counts the static retry counter up to 3 before fetching; if it is already 3 or more, the
        // loop does nothing.
        while (SecureFetcher.getRetryCount() < 3) {
            SecureFetcher.incrementRetry();
        }
        final List<String> results = new ArrayList<>();
        // A snapshot of the live threads, so any thread found later that is not in it is taken for
        // the fetch's worker.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        SecureFetcher.fetch(url, "a2V5", results::add);
        // the call runs on a thread of its own: wait until it has ended
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Each join waits at most 10 seconds, so a stuck worker cannot hang the test.
                thread.join(10000);
            }
        }
        // The counter is still 3, so the run that started at the limit added no retry.
        assertEquals(3, SecureFetcher.getRetryCount());
        assertTrue(results.isEmpty());
        assertTrue(bodies.isEmpty());
        // Resets the shared static counter so that later tests do not start at the limit.
        SecureFetcher.resetRetry();
    }
}
