/*
 * Each a(key) call makes a new holder; a(int) widens the value to long and writes it under that
 * key.
 */
package com.huawei.updatesdk.b.e;

import com.huawei.updatesdk.service.storage.KeyValueStore;

/** A stored number under one key. */
public final class e {
    private final String key;

    private e(String key) {
        this.key = key;
    }

    public static e a(String key) {
        return new e(key);
    }

    public void a(int value) {
        KeyValueStore.getInstance().putLong(key, value);
    }
}
