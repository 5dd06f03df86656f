package com.huawei.updatesdk.provider;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderFactory {
    private static final Map<String, ProviderBase> providerCache = new ConcurrentHashMap<>();

    public static ProviderBase getProvider(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ServiceVerifier();
        }
        Map<String, ProviderBase> map = providerCache;
        if (map.containsKey(str)) {
            return map.get(str);
        }
        map.put(str, StringDecoder._se_v1("").intern().equals(str) ? new AlternateProvider() : new ServiceVerifier());
        return map.get(str);
    }
}
