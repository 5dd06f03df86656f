/*
 * Holds the app name, expiry and services of the local configuration; setName fills the app name
 * kept by LocalAppInfo, and services are found by exact name, with null when one is missing.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local GRS configuration: the app and its services by name.
 */
public class GrsLocalModel extends LocalAppInfo {
    private long expire;
    /**
     * ConcurrentHashMap rejects a null name or config with NullPointerException.
     */
    private final Map<String, ServiceConfig> services = new ConcurrentHashMap<>(16);

    public void setName(String name) {
        this.appName = name;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void addService(String serviceName, ServiceConfig serviceConfig) {
        services.put(serviceName, serviceConfig);
    }

    public ServiceConfig getService(String serviceName) {
        return services.get(serviceName);
    }
}
