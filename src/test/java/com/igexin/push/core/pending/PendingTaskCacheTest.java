package com.igexin.push.core.pending;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PendingTaskCacheTest {

    @Test
    public void nothingIsPendingBecauseTheAddersAreNeverCalled() {
        PendingTaskCache cache = PendingTaskCache.getInstance();
        PushSession session = new PushSession();
        cache.removeItem(session);
        assertNull(cache.getItem(7L));
    }
}
