/*
 * Tests the GRS request layer. It covers how a response derives expiry, status, errors and
 * back-off from headers and body, and how the reporter splits several responses. It also covers
 * how the connector and task pick a connection and method, and the merge, expiry, cache and hash
 * helpers. Back-off links GrsRequestManager and the executor through a CacheManager entry keyed by
 * the request-parameter tag. The last test writes a static server config by reflection and
 * restores it in finally, because the field outlives the test.
 */
package com.huawei.hms.framework.network.grs.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.client.CacheManager;
import com.huawei.hms.framework.network.grs.client.ExpiryUtils;
import com.huawei.hms.framework.network.grs.client.HashUtils;
import com.huawei.hms.framework.network.grs.client.connect.HttpsConnector;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.config.GrsOptions;
import com.huawei.hms.framework.network.grs.report.GrsRequestParams;
import com.huawei.hms.framework.network.grs.report.GrsServerConfig;
import com.huawei.hms.framework.network.grs.request.local.GrsConfigLoader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GrsRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a response with a single header entry, a UTF-8 body, and 12 as the last constructor
     * argument.
     */
    private static GrsResponse response(int status, String header, String body) {
        Map<String, List<String>> headers = Collections.singletonMap("", Collections.singletonList(header));
        return new GrsResponse(status, headers, body.getBytes(StandardCharsets.UTF_8), 12);
    }

    @Test
    public void responseTakesCacheTimeErrorAndRetryAfterFromHeadersAndBody() {
        long now = System.currentTimeMillis();
        // The header ends in 3600, and the expire time comes out about 3,600,000 ms ahead. The
        // upper bound allows 100 s of clock drift during the test.
        GrsResponse ok = response(200, "xxxxxxxx3600", "{\"\":5}");
        long expire = Long.parseLong(ok.getExpireTime());
        assertTrue(expire >= now + 3600000 && expire < now + 3700000);
        // An HTTP 200 is reported as status 2. The body's number 5 becomes both the error code and
        // the result message.
        assertEquals(2, ok.getStatus());
        assertEquals(5, ok.getErrorCode());
        assertEquals("5", ok.getResultMessage());
        ok.setStartTime(100);
        ok.setEndTime(112);
        // Cost time is end minus start: 112 - 100 = 12.
        assertEquals(12, ok.getCostTime());

        // A suffix that is not a number falls back to a default expiry of at least 86,400,000 ms,
        // one day ahead.
        long defaultExpire = Long.parseLong(response(200, "xxxxxxxxnone", "{}").getExpireTime());
        assertTrue(defaultExpire >= now + 86400000);

        GrsResponse busy = response(503, "5", "");
        assertTrue(busy.isServiceUnavailable());
        // A 503 with header 5 counts as unavailable, and its cache TTL is that number in
        // milliseconds: 5 * 1000 = 5000.
        assertEquals(5000, busy.getCacheTtl());
        // A response built from an exception carries error code 9001 instead of an HTTP-derived
        // code.
        assertEquals(9001, new GrsResponse(new IOException(), 3).getErrorCode());
    }

    @Test
    public void reportSendsTheBestResponseAndListsTheOthers() throws Exception {
        ShadowLog.clear();
        GrsResponse failed = new GrsResponse(new IOException("down"), 4);
        failed.setUrl("https://a.example/grs");
        ArrayList<GrsResponse> responses = new ArrayList<>(Arrays.asList(response(503, "5", ""),
            response(200, "xxxxxxxxnone", "{}"), failed));
        JSONArray others = new JSONArray();
        GrsReporter.reportRequests(responses, 7, others, context);
        // Waiting on an empty task in the report executor lets the submitted report finish before
        // the logs are counted.
        HianalyticsHelper.getInstance().getReportExecutor().submit(() -> { }).get();
        // Two of the three responses are appended to others, and exactly one report log is
        // written.
        assertEquals(2, others.length());
        assertEquals(1, ShadowLog.getLogsForTag("HianalyticsHelper").size());
        // An empty list writes no further report, so the log count stays at 1.
        GrsReporter.reportRequests(new ArrayList<>(), 7, new JSONArray(), context);
        HianalyticsHelper.getInstance().getReportExecutor().submit(() -> { }).get();
        assertEquals(1, ShadowLog.getLogsForTag("HianalyticsHelper").size());
    }

    @Test
    public void connectorOpensOnlyHttpsAndNeedsItsTrustStore() throws Exception {
        // A plain http URL yields no connection. An https URL to a closed port fails with an
        // AssertionError whose cause is an IOException.
        assertNull(HttpsConnector.openConnection("http://127.0.0.1:1/grs", context, "agent"));
        try {
            HttpsConnector.openConnection("https://127.0.0.1:1/grs", context, "agent");
            fail();
        } catch (AssertionError expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }

    @Test
    public void taskPostsWithStoredValuesElseGets() throws Exception {
        GrsBaseInfo info = new GrsBaseInfo();
        // The callback fails the test if it is ever invoked, so the null result below is reached
        // without any callback.
        GrsCallback callback = response -> fail();
        // Without GrsOptions the task builds a GET callable; with options it builds a POST
        // callable.
        assertTrue(new GrsBaseTask("http://127.0.0.1:1/", 0, callback, context, "app", info, null)
            .getCallable() instanceof GetRequestTask);
        GrsBaseTask post = new GrsBaseTask("http://127.0.0.1:1/", 0, callback, context, "app", info,
            new GrsOptions(context, ""));
        assertTrue(post.getCallable() instanceof PostRequestTask);
        assertNull(post.getCallable().call());
    }

    @Test
    public void helpersMergeExpireAndBackOff() throws Exception {
        assertEquals(new JSONArray(Arrays.asList("a", "b")).length(),
            new JSONObject(ResponseMerger.merge("{\"\":[\"a\",\"b\"]}", "{\"\":[\"b\"]}")).getJSONArray("").length());
        assertEquals("{\"\":[\"a\"]}", ResponseMerger.merge("{\"\":[\"a\"]}", "{\"\":[\"a\"]}"));
        // Null counts as expired, and so does a time 1 s in the past; a time 60 s ahead is not
        // expired.
        assertTrue(ExpiryUtils.isExpired(null));
        assertTrue(ExpiryUtils.isExpired(System.currentTimeMillis() - 1000));
        assertFalse(ExpiryUtils.isExpired(System.currentTimeMillis() + 60000));
        // With a 120,000 ms offset, a time only 60,000 ms ahead already counts as expired.
        assertTrue(ExpiryUtils.isExpiredWithOffset(System.currentTimeMillis() + 60000, 120000));
        // An entry with a 60,000 ms TTL starting now is valid; a 0 TTL entry started 10 ms ago is
        // not.
        assertTrue(new CacheManager.CacheEntry(60000, SystemClock.elapsedRealtime()).isValid());
        assertFalse(new CacheManager.CacheEntry(0, SystemClock.elapsedRealtime() - 10).isValid());
        assertNull(HashUtils.hashString("text"));
    }

    @Test
    public void serviceUnavailableBacksOffFurtherQueriesOfTheSameParameters() {
        GrsBaseInfo info = new GrsBaseInfo();
        // Gives these parameters their own country, so their tag, and the cache entry under it,
        // are not shared with other tests.
        info.setSerCountry("backoff");
        ConfigRequest request = new ConfigRequest(context);
        GrsRequestParams params = new GrsRequestParams(info, context);
        // A 503 with retry value 60 stores a valid back-off entry under the parameter tag. While
        // it lasts, the executor answers queries for the same parameters with null.
        new GrsRequestManager(params, request).onResultReady(response(503, "60", ""));
        CacheManager.CacheEntry entry = CacheManager.getEntry(info.getGrsParasTag(false, true, context));
        assertTrue(entry != null && entry.isValid());
        assertNull(request.getExecutor().query(params, "update", request.getRequestPrefs()));
    }

    @Test
    public void responseUrlIsTheEndpointThatTheManagerCompares() {
        GrsResponse response = response(200, "xxxxxxxxnone", "{}");
        response.setUrl("https://grs.example/a");
        // The endpoint is the URL set on the response.
        assertEquals("https://grs.example/a", response.getEndpoint());
    }

    @Test
    public void serverConfigPathFormatBuildsTheAppUrls() throws Exception {
        GrsServerConfig config = new GrsServerConfig();
        config.setBaseUrls(Collections.singletonList("https://127.0.0.1:1"));
        // The query endpoint is a format string filled with the app name and appended to each base
        // URL. The query path is not part of the result.
        config.setQueryEndpoint("/app/%s");
        config.setQueryPath("/all");
        config.setQueryTimeout(5);
        Field field = GrsConfigLoader.class.getDeclaredField("serverConfig");
        field.setAccessible(true);
        field.set(null, config);
        try {
            GrsBaseInfo info = new GrsBaseInfo() {
                @Override
                public String getAppName() {
                    return "demo";
                }
            };
            GrsRequestManager manager = new GrsRequestManager(new GrsRequestParams(info, context),
                new ConfigRequest(context));
            Field urls = GrsRequestManager.class.getDeclaredField("urlsWithAppName");
            urls.setAccessible(true);
            assertEquals(Collections.singletonList("https://127.0.0.1:1/app/demo"), urls.get(manager));
        } finally {
            // Clears the static config so later tests build their URLs without it.
            field.set(null, null);
        }
    }
}
