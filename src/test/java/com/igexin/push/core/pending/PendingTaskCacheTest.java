/*
 * Checks the lifecycle of an item in the PendingTaskCache singleton. launchActivity keeps the item
 * under its id and starts an activity. Creating PushActivity from that started intent takes the
 * item out again.
 */
package com.igexin.push.core.pending;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PendingTaskCacheTest {

    @Test
    public void aLaunchedItemIsPendingUntilPushActivityTakesItOut() {
        PushConfig.setContext(RuntimeEnvironment.getApplication());
        PendingTaskCache cache = PendingTaskCache.getInstance();
        PushSession item = new PushSession();
        try {
            cache.launchActivity(item);
            assertSame(item, cache.getItem(item.getId()));
            // The started intent is taken from the shadow application and passed unchanged to
            // PushActivity. The activity is thus built from exactly what launchActivity started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(PushActivity.class, started).create();
            assertNull(cache.getItem(item.getId()));
        } finally {
            // removeItem runs in finally, so the item does not stay in the singleton if an
            // assertion fails before the activity removes it.
            cache.removeItem(item);
        }
    }
}
