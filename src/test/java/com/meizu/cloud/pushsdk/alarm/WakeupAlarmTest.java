package com.meizu.cloud.pushsdk.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J5: the wake-up alarm runs its task once when its broadcast fires. */
@RunWith(RobolectricTestRunner.class)
public class WakeupAlarmTest {

    @Test
    public void theFiredAlarmRunsTheTaskOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger runs = new AtomicInteger();
        WakeupAlarm alarm = new WakeupAlarm(context, runs::incrementAndGet, 1000);
        // the alarm service is asked for under the hidden name "": setting the alarm fails,
        // after the receiver of its broadcast is registered
        assertThrows(NullPointerException.class, alarm::start);

        context.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());

        context.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }

    @Test
    public void aCancelledAlarmCanBeStartedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger runs = new AtomicInteger();
        WakeupAlarm alarm = new WakeupAlarm(context, runs::incrementAndGet, 1000);
        assertThrows(NullPointerException.class, alarm::start);
        alarm.cancel();
        // started again, it registers its receiver anew before setting the alarm fails
        assertThrows(NullPointerException.class, alarm::start);

        context.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }
}
