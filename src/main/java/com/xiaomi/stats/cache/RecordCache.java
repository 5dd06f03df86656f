package com.xiaomi.stats.cache;

import com.xiaomi.stats.model.BaseRecord;

/** A store that the stats manager adds records to. */
public interface RecordCache {
    void addRecord(BaseRecord record);
}
