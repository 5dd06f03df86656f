package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.store2.MessageCache;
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
    public void startingTheAppStartsPushServiceAndTheCore() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(PushService.class, started).create();
        assertSame(app, PushConfig.context);
        assertSame(app, PushConfig.applicationContext);
        assertSame(app, PushContext.appContext);
        assertNotNull(ClientSession.Holder.getInstance().dbHelper);
        assertNotNull(MessageCache.getInstance().messages);
    }
}
