/*
 * Keeps a process-wide, thread-safe map from string keys to entries that record when they were
 * stored and how long they stay usable. Callers store with putEntry, look up with getEntry and
 * then call isValid themselves, because getEntry never checks age or removes anything.
 */
package com.huawei.hms.framework.network.grs.client;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    /**
     * Shared by all callers, and the initial capacity of 16 only sizes the table without capping
     * the number of entries.
     */
    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>(16);

    public static class CacheEntry {
        private long maxAge;
        private long timestamp;

        public CacheEntry(final long maxAge, final long timestamp) {
            this.maxAge = maxAge;
            this.timestamp = timestamp;
        }

        public boolean isValid() {
            // Uses the monotonic elapsedRealtime clock, so timestamp must come from that clock and
            // not wall time. With timestamp 1000 and maxAge 500, the entry stays valid up to and
            // including elapsedRealtime 1500.
            long diff = SystemClock.elapsedRealtime() - timestamp;
            return diff <= maxAge;
        }
    }

    public static CacheEntry getEntry(final String key) {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        // Returns null for an absent key, and a null key throws NullPointerException because
        // ConcurrentHashMap rejects null keys.
        CacheEntry ret = cache.get(key);
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        return ret;
    }

    public static void putEntry(final String key, final CacheEntry entry) {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        // Replaces any earlier entry for the same key, and a null key or entry throws
        // NullPointerException.
        cache.put(key, entry);
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
    }
}
