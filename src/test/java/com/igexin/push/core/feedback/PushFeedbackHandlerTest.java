/*
 * Tests PushFeedbackHandler.handleIntent with a click intent. When the package in the intent
 * equals PushConfig.expectedId, a service intent goes to GTIntentService and a feedback record is
 * queued in MessageCache. Otherwise neither happens. setUp clears the singleton cache's list, so
 * each test sees only its own records.
 */
package com.igexin.push.core.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.data.MessageRecord;
import com.igexin.push.core.store2.MessageCache;
import com.igexin.sdk.GTIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushFeedbackHandlerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushConfig.setContext(app);
        MessageCache.getInstance().messages.clear();
    }

    @Test
    public void aClickForThisAppGoesToTheAppAndIsReported() {
        // every extra has the hidden key "": the click names this package, which is also the expected id
        PushConfig.expectedId = app.getPackageName();
        // replacementId "5" is the value the test expects both in the extra handed to the app and
        // in the stored feedback data.
        PushConfig.replacementId = "5";
        PushFeedbackHandler.handleIntent(new Intent().putExtra("", app.getPackageName()));

        Intent toApp = shadowOf(app).getNextStartedService();
        assertEquals(GTIntentService.class.getName(), toApp.getComponent().getClassName());
        assertEquals("5", toApp.getStringExtra(""));
        MessageRecord feedback = MessageCache.getInstance().messages.get(0);
        // The record is the first and only one in the cleared cache, with type 3.
        assertEquals(3, feedback.type);
        // the feedback's fields share the hidden key "": the last one written, the detail, is what stays
        assertEquals("{\"\":\"5\"}", feedback.data);
    }

    @Test
    public void aClickForAnotherIdIsIgnored() {
        PushConfig.expectedId = "other";
        PushFeedbackHandler.handleIntent(new Intent().putExtra("", app.getPackageName()));
        // Both checks are needed: the started service and the cache are separate outputs, and a
        // mismatched id must reach neither.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(MessageCache.getInstance().messages.isEmpty());
    }
}
