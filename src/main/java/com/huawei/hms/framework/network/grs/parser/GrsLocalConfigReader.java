/*
 * Caches one reader per package name in a static map. load builds it on first use, trying
 * JsonResponseParser first and a c instance when that one is not ready, then applies the base
 * info's country values. getInstance and getLocalConfig only look the map up, so they return null
 * for a package whose load has not run. The other methods pass straight through to the chosen
 * parser.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.b.c;
import com.huawei.hms.framework.network.grs.config.ConfigRequest;
import com.huawei.hms.framework.network.grs.local.model.LocalAppInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local GRS configuration of a package, loaded once: the array format, else the keyed format.
 */
public class GrsLocalConfigReader {
    private static final Map<String, GrsLocalConfigReader> READERS = new ConcurrentHashMap<>(16);
    private final LocalConfigCache parser;

    private GrsLocalConfigReader(Context context, GrsBaseInfo grsBaseInfo) {
        LocalConfigCache config = new JsonResponseParser(context, true);
        if (!config.isReady()) {
            config = new c(context, true);
        }
        config.updateCountryValues(grsBaseInfo);
        parser = config;
    }

    public static GrsLocalConfigReader load(Context context, GrsBaseInfo grsBaseInfo) {
        // computeIfAbsent builds at most one reader per package, so the grsBaseInfo of a later
        // load call is never applied to a reader that already exists.
        return READERS.computeIfAbsent(context.getPackageName(), name -> new GrsLocalConfigReader(context, grsBaseInfo));
    }

    public static GrsLocalConfigReader getInstance(String packageName, GrsBaseInfo grsBaseInfo) {
        return READERS.get(packageName);
    }

    public static GrsLocalConfigReader getLocalConfig(String packageName, GrsBaseInfo grsBaseInfo) {
        return getInstance(packageName, grsBaseInfo);
    }

    public Set<String> getServices() {
        return parser.getServiceNames();
    }

    public LocalAppInfo getLocalAppInfo() {
        return parser.getLocalConfig();
    }

    public String getConfigValue(Context context, ConfigRequest request, GrsBaseInfo grsBaseInfo, String serviceName,
                                 String key) {
        return parser.getConfigValue(context, request, grsBaseInfo, serviceName, key, true);
    }
}
