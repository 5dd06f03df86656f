/*
 * Tests how ProfileTask.doExecute settles a TaskCompletion from a ResponseErrorCode. Code 0
 * completes the task with a null result and writes an exit log line. A non-zero code fails the
 * task with an ApiException built from the code and reason. The task's fixed API level and minimum
 * APK version are pinned here as well.
 */
package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.TaskCompletion;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    private final PushClient client = new PushClient(RuntimeEnvironment.getApplication());

    @Test
    public void successReplyCompletesTheTaskAndReportsTheExit() throws Exception {
        ShadowLog.clear();
        TaskCompletion<Void> completion = new TaskCompletion<>();
        ProfileTask task = new ProfileTask("push.profile", "{}", "t1");
        task.doExecute(client, new ResponseErrorCode(0, ""), "", completion);
        assertTrue(completion.isDone());
        assertNull(completion.get());
        // The log line is "exit", then the API name, then the result code.
        assertEquals("exit push.profile 0", ShadowLog.getLogsForTag("PushBiUtil").get(0).msg);
        assertEquals(2, task.getApiLevel());
        assertEquals(50004300, task.getMinApkVersion());
    }

    @Test
    public void errorReplyFailsTheTaskWithTheCoreCode() throws Exception {
        TaskCompletion<Void> completion = new TaskCompletion<>();
        // Code 907 is not a success, so the completion ends with an exception instead of a value.
        new ProfileTask("push.profile", "{}", "t2").doExecute(client, new ResponseErrorCode(907, "denied"), "",
            completion);
        try {
            completion.get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof ApiException);
            // The message joins code and reason with a colon and a space.
            assertEquals("907: denied", e.getCause().getMessage());
        }
    }
}
