/*
 * Checks that one run of the reset task removes cached records of type 3, keeps a type-2 record,
 * and empties the third-party feedback map and count. The cache singleton and the e_2 fields are
 * process-wide, so the test fills them directly, calls runTask, and then reads the same objects
 * back.
 */
package com.igexin.push.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.data.MessageRecord;
import com.igexin.push.core.e_2;
import com.igexin.push.core.store2.MessageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkResetTaskTest {

    @Test
    public void hourlyResetDropsWaitingFeedbackAndTheThirdPartyCounts() {
        PushConfig.setContext(RuntimeEnvironment.getApplication());
        MessageCache cache = MessageCache.getInstance();
        long now = System.currentTimeMillis();
        // This record is not kept in a variable because the loop below checks by type, not by
        // identity.
        cache.add(new MessageRecord(now, "{}", (byte) 3, now));
        // It gets a different first argument from the record above and is kept as a reference, so
        // its survival can be checked by identity.
        MessageRecord upstream = new MessageRecord(now + 1, "{}", (byte) 2, now);
        cache.add(upstream);
        e_2.thirdPartyFeedbackSent.put("task", now);
        e_2.thirdPartyFeedbackCount = 5;
        new SdkResetTask().runTask();
        // The loop scans every remaining record, so the check holds whatever number of type-3
        // records the cache held before the run.
        for (MessageRecord record : cache.messages) {
            assertNotEquals(3, record.type);
        }
        assertTrue(cache.messages.contains(upstream));
        assertTrue(e_2.thirdPartyFeedbackSent.isEmpty());
        assertEquals(0, e_2.thirdPartyFeedbackCount);
    }
}
