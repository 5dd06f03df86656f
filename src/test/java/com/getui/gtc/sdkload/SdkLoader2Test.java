/*
 * Checks SdkLoader2 in a Robolectric app. The first test replaces the push interface with a
 * lambda. One shared queue then receives the string that lambda read and, after it, the Boolean
 * the loader passed to its own callback. The second test looks up services declared in the
 * manifest by superclass.
 */
package com.getui.gtc.sdkload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.net.Uri;
import android.content.pm.ServiceInfo;
import android.util.Pair;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkLoader2Test {

    @Test
    public void loadsTheSdkThroughThePushInterfaceOnItsOwnThread() throws Exception {
        RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://app.program.gtc.provider"), null, null, null, null);
        // The capacity of four leaves room for the two expected events; add throws
        // IllegalStateException if the queue is ever full.
        final BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
        // The loader's result callback feeds the same queue as the lambda below, so the lambda's
        // string is queued first and the loader's result second.
        SdkLoader2 loader = new SdkLoader2(events::add);
        // The lambda records the bundle's value and returns true; that true is what the second
        // poll reads as Boolean.TRUE.
        loader.pushInterface = args -> {
            events.add(args.getString(""));
            return true;
        };
        loader.sendLoadMessage("Server", "Inter", "pid", "pkg", "Activity");
        // all five values go under the hidden key "", so the last one stays
        assertEquals("Activity", events.poll(5, TimeUnit.SECONDS));
        assertEquals(Boolean.TRUE, events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void findsADeclaredServiceBySuperclass() {
        Pair<ServiceInfo, Class> found = SdkLoader2.findServiceInfo(RuntimeEnvironment.getApplication(), Service.class);
        assertTrue(Service.class.isAssignableFrom(found.second));
        assertEquals(found.second.getName(), found.first.name);
        // For a class that no declared service extends, the Pair is still returned, with a null
        // first.
        assertNull(SdkLoader2.findServiceInfo(RuntimeEnvironment.getApplication(), SdkLoader2.class).first);
    }
}
