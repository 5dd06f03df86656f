package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.program.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushCoreStartTest {

    @Test
    public void startingTheAppStartsPushServiceWhichRunsPastTheHiddenDatabaseName() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        // the hidden database name "" names no file: the database steps fail and the rest of the start runs
        Robolectric.buildService(PushService.class, started).create();
        // the context was set under each of its names, the database helper made the codec chain built
        assertSame(app, PushConfig.context);
        assertSame(app, e_2.i);
        assertSame(app, PushContext.appContext);
        assertNotNull(ClientSession.Holder.getInstance().dbHelper);
        assertNotNull(ClientSession.Holder.getInstance().codec);
        // and, last, the heartbeat and polling timers are on the task engine
        assertTrue(e_2.af);
        assertTrue(e_2.ag);
    }
}
