/*
 * Hands out update providers by name, caching one instance per non-empty name in a static
 * concurrent map so repeated lookups with that name share it.
 */
package com.huawei.updatesdk.provider;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderFactory {
    private static final Map<String, ProviderBase> providerCache = new ConcurrentHashMap<>();

    public static ProviderBase getProvider(String name) {
        // An empty or null name gets a fresh, uncached ServiceVerifier on every call.
        if (TextUtils.isEmpty(name)) {
            return new ServiceVerifier();
        }
        Map<String, ProviderBase> map = providerCache;
        if (map.containsKey(name)) {
            return map.get(name);
        }
        // Only a name equal to one fixed string maps to AlternateProvider; any other name maps to
        // ServiceVerifier.
        map.put(name, StringDecoder._se_v1("").intern().equals(name) ? new AlternateProvider() : new ServiceVerifier());
        return map.get(name);
    }
}
