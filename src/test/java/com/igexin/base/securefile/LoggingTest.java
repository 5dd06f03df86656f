/*
 * Checks two logging paths under Robolectric. Debug lines from BaseWorker land in the newest
 * WriteTask of the SecureFileWriter singleton only while logging is enabled. User log lines that
 * LogServiceClient receives as a Message are held until a logger is attached and flushed, and
 * later lines go straight to that logger.
 */
package com.igexin.base.securefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.igexin.log.BaseWorker;
import com.igexin.log.user.LogServiceClient;
import com.igexin.push.core.PushConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @After
    public void tearDown() {
        // Resets the static switch so that a test failing before disableLog does not leave logging
        // on for later tests in the same JVM.
        BaseWorker.enabled = false;
    }

    @Test
    public void debugLinesGoToTheEncryptedFileSinkWhileEnabled() {
        PushConfig.setContext(RuntimeEnvironment.getApplication());
        BaseWorker.enabled = true;
        BaseWorker.log("first line");
        // The last task in the writer's list is taken as the sink that the first line went to.
        WriteTask sink = SecureFileWriter.getInstance().tasks.get(SecureFileWriter.getInstance().tasks.size() - 1);
        assertTrue(sink.pending.get(sink.pending.size() - 1).endsWith("first line"));
        BaseWorker.disableLog();
        // Counting pending lines after disableLog lets the next assertion show that the second
        // line was dropped rather than queued.
        int pending = sink.pending.size();
        BaseWorker.log("second line");
        assertEquals(pending, sink.pending.size());
    }

    @Test
    public void userLogLinesFromTheServiceWaitForTheAppLogger() {
        LogServiceClient client = LogServiceClient.getInstance();
        Bundle data = new Bundle();
        data.putString("", "ab");
        Message message = Message.obtain();
        message.what = 2;
        message.setData(data);
        client.handleMessage(message);
        final List<String> lines = new ArrayList<>();
        client.logger.setLogger(lines::add);
        client.logger.flush();
        // the line separator is the hidden "", so each character is a line
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).endsWith("a") && lines.get(1).endsWith("b"));
        client.log("c");
        assertEquals("c", lines.get(2));
    }
}
