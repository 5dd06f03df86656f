/*
 * Robolectric tests that feed small JSON objects to three command handlers and check what comes
 * out: a service intent started for the app, a broadcast, or changed static report fields. Each
 * handler is built fresh and called with null as its first argument. setUp binds PushConfig to the
 * Robolectric application, because the assertions read started services and broadcasts from that
 * application's shadow.
 */
package com.igexin.push.core.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.a.b.h;
import com.igexin.push.core.a.b.i;
import com.igexin.push.core.a.b.j;
import com.igexin.push.core.e_2;
import com.igexin.sdk.GTIntentService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonCommandsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushConfig.setContext(app);
    }

    @Test
    public void aMatchingCommandIsHandedToTheApp() throws Exception {
        // every key is the hidden "", so only {"": ""} names the command
        assertTrue(new j().a(null, new JSONObject().put("", "other")));
        // Reading the next started service removes it from the shadow's queue. The null here
        // therefore shows the non-matching call started nothing, and the next read sees only the
        // intent from the matching call.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(new j().a(null, new JSONObject().put("", "")));
        Intent toApp = shadowOf(app).getNextStartedService();
        assertEquals(GTIntentService.class.getName(), toApp.getComponent().getClassName());
        assertArrayEquals(new String[] {"", ""}, toApp.getStringArrayExtra(""));
    }

    @Test
    public void theFeedbackCommandStopsAtItsTimeField() throws Exception {
        // its time is read as a long from the same "" entry, which fails: nothing reaches the app
        PushConfig.appId = "";
        // appId is set to the empty string before the call. Both the null service and the empty
        // broadcast list must hold, so neither path to the app is taken.
        assertTrue(new i().a(null, new JSONObject().put("", "")));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void theReportCommandStoresItsValueAndReportsTheDevice() throws Exception {
        // The static report state is reset before the call: the day start is set to now and the
        // count to zero. A single report then shows up as a count of exactly 1.
        e_2.F = null;
        e_2.reportDayStart = System.currentTimeMillis();
        e_2.reportCount = 0;
        assertTrue(new h().a(null, new JSONObject().put("", "")));
        assertEquals("", e_2.F);
        assertEquals(1, e_2.reportCount);
    }
}
