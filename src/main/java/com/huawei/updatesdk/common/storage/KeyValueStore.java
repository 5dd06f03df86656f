package com.huawei.updatesdk.common.storage;

/** The update SDK's key-value store under the name the provider query uses. */
public final class KeyValueStore {
    public static com.huawei.updatesdk.service.storage.KeyValueStore getInstance() {
        return com.huawei.updatesdk.service.storage.KeyValueStore.getInstance();
    }
}
