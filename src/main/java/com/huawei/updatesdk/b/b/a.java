package com.huawei.updatesdk.b.b;

import com.huawei.updatesdk.service.storage.KeyValueStore;

/** The key-value store under the provider's names: b(key) long, a(key) string. */
public final class a {
    private static final a INSTANCE = new a();

    public static a d() {
        return INSTANCE;
    }

    public long b(String key) {
        return KeyValueStore.getInstance().getLong(key);
    }

    public String a(String key) {
        return KeyValueStore.getInstance().get(key);
    }
}
