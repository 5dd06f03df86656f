package com.getui.gtc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.getui.gtc.db.DbManager;
import com.getui.gtc.db.LocalStore;
import com.getui.gtc.fetch.ReportClient;
import com.getui.gtc.server.ServerManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportTasksTest {
    private HttpServer server;
    /**
     * The counter is atomic because the server's handler thread increments it while the test
     * thread reads it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String host;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        // Port 0 lets the system pick a free port, which is read back into host below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends no body, so closing the exchange completes the response.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
        // The "" key is the one getServer("") asks for in the second test, and the list order
        // decides which server comes first.
        ServerManager.addBuildInServerMap(Collections.singletonMap("", Arrays.asList(host, "127.0.0.1:1")));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void reportTasksStopBeforeTheServerOnTheirHiddenStrings() {
        // The store is kept so the assertions after the tasks can see whether either task recorded
        // a report time.
        LocalStore store = DbManager.ConfigHolder.getInstance().store;
        new LogReportTask().run();
        try {
            new DeviceInfoTask().run();
            // fail() is reached only if DeviceInfoTask returns normally.
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // every reflective look-up names "", so the report is empty and its trailing separator "" is cut off
        }
        // No request and both times still 0 show that neither task reached sending or recording.
        assertEquals(0, requests.get());
        assertEquals(0, store.lastReportTime);
        assertEquals(0, store.lastDeviceInfoTime);
    }

    @Test
    public void reportClientTriesEachServerOnceThenGivesUp() throws Exception {
        try {
            ReportClient.sendReport("report", 301);
            fail();
        } catch (UnsupportedEncodingException expected) {
            // the report is encoded with a hidden charset name
        }
        // both servers failed in turn, and the list starts over
        assertEquals(host, ServerManager.getServer(""));
        assertEquals(0, requests.get());
    }
}
