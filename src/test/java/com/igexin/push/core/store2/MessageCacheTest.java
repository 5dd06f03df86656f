/*
 * Tests the MessageCache singleton's add, findById and remove, and the per-type and total limits
 * that add applies. Records come from record(id, type), which also uses the id for the message
 * text suffix and the last field. Each test starts from an empty list.
 */
package com.igexin.push.core.store2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.igexin.push.core.data.MessageRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {
    private final MessageCache cache = MessageCache.getInstance();

    @Before
    public void clear() {
        cache.messages.clear();
    }

    private MessageRecord record(long id, int type) {
        return new MessageRecord(id, "m" + id, (byte) type, id);
    }

    @Test
    public void queuedMessagesAreFoundAndRemovedById() {
        MessageRecord first = record(1, 3);
        cache.add(first);
        cache.add(record(2, 4));
        assertSame(first, cache.findById(1));
        cache.remove(1, true);
        assertNull(cache.findById(1));
        assertEquals(1, cache.messages.size());
    }

    @Test
    public void eachTypeKeepsItsCap() {
        for (int i = 0; i < 5; i++) {
            cache.add(record(10 + i, 5));
        }
        // Five type-5 records are added but only three stay, so type 5 is capped at 3.
        assertEquals(3, cache.messages.size());
        // types 2 and 7 replace their older entry
        cache.add(record(20, 2));
        cache.add(record(21, 2));
        assertNull(cache.findById(20));
        // The second type-2 record replaces the first, so the size grows from 3 to 4 rather than
        // 5.
        assertEquals(4, cache.messages.size());
    }

    @Test
    public void aFullCacheTakesOnlyReplacingTypes() {
        // The 318 records go straight into the list, bypassing add and its checks, to fill the
        // cache.
        for (int i = 0; i < 318; i++) {
            cache.messages.add(record(100 + i, 4));
        }
        cache.add(record(1, 4));
        // With 318 entries a type-4 add is refused, while a type-7 add still goes in, making 319.
        assertNull(cache.findById(1));
        cache.add(record(2, 7));
        assertEquals(319, cache.messages.size());
    }
}
