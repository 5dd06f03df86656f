package com.meizu.cloud.pushsdk.platform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushServer;
import com.meizu.cloud.pushsdk.networking.response.TokenResult;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3: the signed calls to the push server. */
@RunWith(RobolectricTestRunner.class)
public class PushApiRequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void callsGoAsQuery_form_orMultipartUpload() throws Exception {
        try (PushServer server = new PushServer().answer("/", 200, "answer")) {
            PushApiRequests requests = new PushApiRequests(context);
            TokenResult result = requests.getWithParams("id", "key", "push");
            assertTrue(result.isSuccess());
            assertEquals("answer", result.getResult());
            assertEquals("GET", server.requests.get(0).method);
            assertTrue(server.requests.get(0).query.matches("=[0-9a-f]{32}"));

            requests.postWithFlag("id", "key", "push", true);
            assertEquals("POST", server.requests.get(1).method);
            assertTrue(server.requests.get(1).body.matches("=[0-9a-f]{32}"));

            File log = File.createTempFile("push", ".log");
            Files.write(log.toPath(), "log lines".getBytes("UTF-8"));
            assertTrue(requests.uploadFile("pkg", "sn", "/path", log).isSuccess());
            String upload = server.requests.get(2).body;
            assertTrue(upload.contains("filename=\"" + log.getName() + "\""));
            assertTrue(upload.contains("log lines"));
            assertTrue(upload.contains("/path"));
        }
    }

    @Test
    public void aRefusedOrUnreachableCallCarriesItsError() throws Exception {
        try (PushServer server = new PushServer().answer("/", 404, "no such call")) {
            TokenResult result = new PushApiRequests(context).postWithParams("id", "key", "device");
            assertFalse(result.isSuccess());
            assertEquals(404, result.getError().getErrorCode());
            assertEquals("no such call", result.getError().getErrorDetail());
        }
        // without a server address the hidden address "" is no URL
        TokenResult result = new PushApiRequests(context).postWithParams("id", "key", "device");
        assertEquals(0, result.getError().getCode());
    }
}
