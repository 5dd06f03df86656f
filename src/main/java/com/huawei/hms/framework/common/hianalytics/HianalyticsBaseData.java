/*
 * One event's fields as strings in insertion order; long values are stored as decimal text.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/**
 * The fields of one analytics event.
 */
public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public void put(String key, String value) {
        data.put(key, value);
    }

    public void put(String key, long value) {
        data.put(key, String.valueOf(value));
    }

    public void put(LinkedHashMap<String, String> values) {
        data.putAll(values);
    }

    /**
     * Returns the live map, so changes made by the caller change this event. Re-putting a key
     * replaces its value but keeps its first position.
     */
    public LinkedHashMap<String, String> get() {
        return data;
    }
}
