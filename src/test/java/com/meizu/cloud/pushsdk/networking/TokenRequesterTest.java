/*
 * Drives TokenRequester's GET, POST and multipart upload builders against a local PushServer that
 * answers fixed paths, then inspects the requests it recorded. The server's requests list is read
 * by index, so the calls must stay in order: GET, POST, upload, then the refused POST, which
 * records the error the server returned.
 */
package com.meizu.cloud.pushsdk.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushsdk.PushServer;
import com.meizu.cloud.pushsdk.networking.response.TokenResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's HTTP calls, against the push server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TokenRequesterTest {

    @Test
    public void callsGoAsQuery_form_orMultipartUpload_andARefusalCarriesItsError() throws Exception {
        // try-with-resources closes the server even when an assertion fails partway through.
        try (PushServer server = new PushServer().answer("/", 200, "answer").answer("/refused", 404, "no such call")) {
            // The space in "a b" shows the encoding: the query and the form body carry it as %20,
            // while the multipart part carries it unencoded.
            Map<String, String> params = Collections.singletonMap("k", "a b");
            TokenResult<String> result = TokenRequester.get(server.url()).addParams(params).build().execute();
            assertTrue(result.isSuccess());
            assertEquals("answer", result.getResult());
            assertEquals("GET", server.requests.get(0).method);
            assertEquals("k=a%20b", server.requests.get(0).query);

            TokenRequester.post(server.url()).addParams(params).build().execute();
            assertEquals("POST", server.requests.get(1).method);
            assertEquals("k=a%20b", server.requests.get(1).body);

            // A real file is written because addFile takes a File, and its name must appear in the
            // part's filename header.
            File log = File.createTempFile("push", ".log");
            Files.write(log.toPath(), "log lines".getBytes("UTF-8"));
            assertTrue(TokenRequester.upload(server.url()).addParams(params).addFile("file", log).build().execute().isSuccess());
            String upload = server.requests.get(2).body;
            assertTrue(upload.contains("name=\"file\"; filename=\"" + log.getName() + "\""));
            assertTrue(upload.contains("log lines"));
            assertTrue(upload.contains("name=\"k\"\r\n\r\na b\r\n"));

            // Appending to server.url() reaches the "/refused" path, so that path's 404 status and
            // body come back as the error's code and detail.
            result = TokenRequester.post(server.url() + "refused").build().execute();
            assertFalse(result.isSuccess());
            assertEquals(404, result.getError().getErrorCode());
            assertEquals("no such call", result.getError().getErrorDetail());
        }
    }
}
