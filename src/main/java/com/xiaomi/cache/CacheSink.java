package com.xiaomi.cache;

import com.xiaomi.stats.cache.RecordCache;
import com.xiaomi.stats.model.BaseRecord;

import java.util.HashMap;

/** The perf-record store: sums the records per key, merges them into files and uploads the files. */
public interface CacheSink extends RecordCache {
    void setPendingRecords(HashMap<String, HashMap<String, BaseRecord>> pendingRecords);

    void persistRecords();

    void uploadCachedFiles();

    default void bindPerfRecords(HashMap<String, HashMap<String, BaseRecord>> pendingRecords) {
        setPendingRecords(pendingRecords);
    }

    default void flush() {
        persistRecords();
    }
}
