/*
 * Report fields as strings in insertion order, with longs stored as decimal text.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/**
 * Collects report fields in their order.
 */
public class LinkedHashMapPack {
    private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public void put(String key, String value) {
        map.put(key, value);
    }

    public void put(String key, long value) {
        map.put(key, String.valueOf(value));
    }

    /**
     * Returns the live map itself, and re-putting a key keeps its original position.
     */
    public LinkedHashMap<String, String> getAll() {
        return map;
    }
}
