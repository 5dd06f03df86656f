package com.igexin.push.core.pending;

import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.igexin.sdk.PushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PendingTaskCacheTest {

    @Test
    public void pushActivityFindsNothingPendingBecauseTheAddersAreNeverCalled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("", 7L);
        Robolectric.buildActivity(PushActivity.class, intent).create();
        assertNull(PendingTaskCache.getInstance().getItem(7L));
    }
}
