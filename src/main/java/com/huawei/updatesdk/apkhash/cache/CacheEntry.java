/*
 * Plain mutable holder that validates nothing; an entry never set keeps a null hash and a zero
 * time and version code.
 */
package com.huawei.updatesdk.apkhash.cache;

/** A package's APK hash with the state it was computed for. */
public class CacheEntry {
    private String hash;
    private long lastUpdateTime;
    private int versionCode;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
