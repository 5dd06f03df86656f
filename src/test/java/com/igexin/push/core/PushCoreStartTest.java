package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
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
    public void startingTheAppStartsPushServiceWhichStopsAtTheHiddenDatabaseName() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        try {
            Robolectric.buildService(PushService.class, started).create();
            fail("the database's name is the hidden \"\", which names no file");
        } catch (StringIndexOutOfBoundsException expected) {
        }
        // the context was set under each of its names and the database helper made before that
        assertSame(app, PushConfig.context);
        assertSame(app, e_2.i);
        assertSame(app, PushContext.appContext);
        assertNotNull(ClientSession.Holder.getInstance().dbHelper);
    }
}
