package com.getui.gtc.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.entity.PayloadBatch;
import com.getui.gtc.request.ConfigFetcher;
import com.getui.gtc.request.HttpRequest;
import com.getui.gtc.request.RequestCallback;
import com.getui.gtc.request.RequestExecutor;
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

import org.json.JSONObject;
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
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private volatile String reply = "{\"config\":{\"interval\":\"60\"}}";

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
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
        server.stop(0);
    }

    @Test
    public void moduleConfigIsFetchedFromTheModulesOwnUrl() throws Exception {
        final List<Map<String, String>> received = new ArrayList<>();
        SdkInfo info = new SdkInfo.Builder().moduleName("push").cid("cid-1").version("3").appid("app").psUrl(url).build();

        Map<String, String> config = ConfigFetcher.fetchConfig(info, received::add);

        assertEquals("60", config.get("interval"));
        assertEquals(Collections.singletonList(config), received);
        JSONObject sent = new JSONObject(bodies.get(0));
        assertEquals("push", sent.getString("module"));
        assertEquals("cid-1", sent.getString("cid"));
        assertTrue(sent.has("sign"));
    }

    @Test
    public void moduleConfigWithHeadersIsReturnedButNotHandedToTheCallback() {
        reply = "{\"header\":{\"code\":\"0\"},\"config\":{\"interval\":\"60\"}}";
        final List<Map<String, String>> received = new ArrayList<>();
        SdkInfo info = new SdkInfo.Builder().moduleName("push").psUrl(url).build();
        assertEquals("60", ConfigFetcher.fetchConfig(info, received::add).get("interval"));
        assertTrue(received.isEmpty());
    }

    @Test
    public void aReplyReachesACallbackThatOnlyHearsOfSettings() {
        final List<Map<String, String>> settings = new ArrayList<>();
        RequestExecutor.execute(RuntimeEnvironment.getApplication(), new HttpRequest.RequestBuilder().url(url)
                .callback(new RequestCallback() {
                    @Override
                    public void onSuccess(Map<String, String> headers, Map<String, String> body) {
                        settings.add(body);
                    }
                }).build());
        assertEquals("60", settings.get(0).get("interval"));
    }

    @Test
    public void anErrorReachesACallbackThatOnlyHearsOfFailures() {
        final List<String> failures = new ArrayList<>();
        Map<String, String> result = RequestExecutor.execute(RuntimeEnvironment.getApplication(),
                new HttpRequest.RequestBuilder().url("http://127.0.0.1:1/").callback(new RequestCallback() {
                    @Override
                    public void onFailure(String message) {
                        failures.add(message);
                    }
                }).build());
        assertNull(result);
        assertEquals(1, failures.size());
    }

    @Test
    public void fileDownloadGoesToTheEntrysUrlWithItsHiddenMethod() throws Exception {
        PayloadBatch.PayloadEntry entry = new PayloadBatch.PayloadEntry();
        entry.seqNo = 5;
        entry.url = url;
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
        while (SecureFetcher.getRetryCount() < 3) {
            SecureFetcher.incrementRetry();
        }
        final List<String> results = new ArrayList<>();
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        SecureFetcher.fetch(url, "a2V5", results::add);
        // the call runs on a thread of its own: wait until it has ended
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
        assertEquals(3, SecureFetcher.getRetryCount());
        assertTrue(results.isEmpty());
        assertTrue(bodies.isEmpty());
        SecureFetcher.resetRetry();
    }
}
