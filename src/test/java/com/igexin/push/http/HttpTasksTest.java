/*
 * Robolectric tests for HttpRequest subclasses run through HttpRequestTask, SignedHttpTask and
 * HttpUtil, against a local server that counts requests and answers "00000ok". Request records
 * each onError call and sets its payload directly. A request counter still at 0 shows nothing
 * reached the server. onResult is also called directly to check how the reply text sets success.
 */
package com.igexin.push.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import com.igexin.push.device.DeviceInfoReporter;
import com.igexin.push.device.HttpUtil;
import com.igexin.scheduler.AlarmTaskScheduler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpTasksTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    /** Records what the task reports. */
    static final class Request extends HttpRequest {
        /**
         * Errors are collected rather than thrown, so the test can count how often onError fired
         * in one run.
         */
        final List<Exception> errors = new ArrayList<>();

        Request(String url, byte[] payload) {
            super(url);
            // payload is assigned after super(url); a null payload leaves the request without a
            // body.
            this.payload = payload;
        }

        @Override
        public void onError(Exception exception) {
            errors.add(exception);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The reply is five characters followed by "ok", the same form the success test feeds
            // to onResult.
            byte[] body = "00000ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void requestsFailBeforeSendingBecauseTheMethodNameIsHidden() {
        Request get = new Request(url, null);
        assertFalse(AlarmTaskScheduler.getInstance().runOrSubmit(new HttpRequestTask(get), true, false));
        assertEquals(1, get.errors.size());

        Request post = new Request(url, "records".getBytes());
        new SignedHttpTask(post).run();
        assertEquals(1, post.errors.size());
        assertFalse(post.success);

        assertEquals(0, requests.get());
    }

    @Test
    public void tooLargeBodiesAreNotSentAndTheReplyMarksSuccess() {
        // A 600 KiB body is 600 * 1024 = 614,400 bytes. runOrSubmit still returns true, but the
        // task is marked cancelled and no error is reported.
        Request huge = new Request(url, new byte[600 * 1024]);
        HttpRequestTask task = new HttpRequestTask(huge);
        assertTrue(AlarmTaskScheduler.getInstance().runOrSubmit(task, true, false));
        assertTrue(task.cancelled);
        assertTrue(huge.errors.isEmpty());

        // onResult is called twice: "00000ok" sets success and "00000no" clears it, so each reply
        // overwrites the flag.
        huge.onResult("00000ok".getBytes());
        assertTrue(huge.success);
        huge.onResult("00000no".getBytes());
        assertFalse(huge.success);
    }

    @Test
    public void deviceReportIsBuiltAndItsUploadFailsOnTheHiddenMethodName() {
        com.igexin.push.core.PushConfig.setContext(RuntimeEnvironment.getApplication());
        String info = DeviceInfoReporter.buildDeviceInfo(RuntimeEnvironment.getApplication());
        // The built report must contain the Robolectric application's package name.
        assertTrue(info.contains(RuntimeEnvironment.getApplication().getPackageName()));
        try {
            HttpUtil.postBytes(url, info.getBytes());
            fail();
        } catch (Exception expected) {
            // fail() throws an AssertionError, which is not an Exception and so escapes this
            // catch. A post that succeeds therefore still fails the test, while only a
            // ProtocolException passes.
            assertTrue(expected instanceof java.net.ProtocolException);
        }
        assertEquals(0, requests.get());
    }
}
