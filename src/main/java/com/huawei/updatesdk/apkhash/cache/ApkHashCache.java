/*
 * Computes a file digest of an installed package's source APK and caches it at two levels: an
 * in-memory map keyed by package name, and the persistent KeyValueStore. A call first checks the
 * memory entry against the package's lastUpdateTime and versionCode. On a miss it compares a
 * fingerprint string with the stored one and recomputes the digest only when the fingerprint
 * changed or no digest is stored. The singleton owns the map, which is a plain HashMap with no
 * locking.
 */
package com.huawei.updatesdk.apkhash.cache;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.lookup.IoUtils2;

import java.util.HashMap;
import java.util.Map;

public class ApkHashCache {
    private static ApkHashCache instance;
    /**
     * Entries are only added or replaced here, never removed, so the map holds one entry per
     * package name seen.
     */
    private final Map<String, CacheEntry> entries = new HashMap<>();

    private ApkHashCache() {
    }

    public static synchronized ApkHashCache getInstance() {
        if (instance == null) {
            instance = new ApkHashCache();
        }
        return instance;
    }

    /**
     * Returns null if packageInfo or its packageName is null or sourceDir is empty; otherwise
     * returns the cached or freshly computed digest.
     */
    public String getSourceHash(PackageInfo packageInfo) {
        if (packageInfo != null && packageInfo.packageName != null && !TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            CacheEntry cachedEntry = this.entries.get(packageInfo.packageName);
            if (cachedEntry != null && cachedEntry.getLastUpdateTime() == packageInfo.lastUpdateTime && cachedEntry.getVersionCode() == packageInfo.versionCode) {
                return cachedEntry.getHash();
            }
            // The fingerprint joins lastUpdateTime, versionCode and packageName with no separator,
            // so 1700, 12 and "a.b" give "170012a.b".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(packageInfo.lastUpdateTime);
            stringBuilder.append(packageInfo.versionCode);
            stringBuilder.append(packageInfo.packageName);
            String lastUpdateTimeKey = StringDecoder._se_v1("").intern() + packageInfo.packageName;
            String hashKey = StringDecoder._se_v1("").intern() + packageInfo.packageName;
            // The stored fingerprint changes whenever the package is updated
            boolean changed = !TextUtils.equals(stringBuilder.toString(), KeyValueStore.getInstance().get(lastUpdateTimeKey));
            if (changed) {
                KeyValueStore.getInstance().put(lastUpdateTimeKey, stringBuilder.toString());
            }
            String hash = KeyValueStore.getInstance().get(hashKey);
            // The stored digest is reused only when it is non-empty and the fingerprint matched;
            // the new fingerprint is already saved before the digest is recomputed.
            if (TextUtils.isEmpty(hash) || changed) {
                hash = IoUtils2.fileDigest(packageInfo.applicationInfo.sourceDir, StringDecoder._se_v1("").intern());
                KeyValueStore.getInstance().put(hashKey, hash);
            }
            // Refreshing the memory entry lets later calls with the same time and version return
            // without touching the store.
            CacheEntry newEntry = new CacheEntry();
            newEntry.setHash(hash);
            newEntry.setLastUpdateTime(packageInfo.lastUpdateTime);
            newEntry.setVersionCode(packageInfo.versionCode);
            this.entries.put(packageInfo.packageName, newEntry);
            return hash;
        }
        return null;
    }
}
