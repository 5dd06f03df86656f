package com.xiaomi.cache;

import com.xiaomi.stats.cache.RecordCache;
import com.xiaomi.stats.model.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

/** The event-record store: keeps the records in memory, writes them to files and uploads the files. */
public interface CacheStore extends RecordCache {
    void add(BaseRecord record);

    void setMessages(HashMap<String, ArrayList<BaseRecord>> messageMap);

    void sendAll();

    void flushFiles();

    @Override
    default void addRecord(BaseRecord record) {
        add(record);
    }

    default void bindEventRecords(HashMap<String, ArrayList<BaseRecord>> messageMap) {
        setMessages(messageMap);
    }

    default void flush() {
        sendAll();
    }
}
