/*
 * Holds one service of the local configuration, with its parameter blocks in a map keyed by
 * country group. A lookup with a group string returns that group's ServiceParams, or null when
 * none was added.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One service of the local configuration: its route policy, its parameters per country group and its own
 * country groups.
 */
public class ServiceConfig {
    private String name;
    private String routePolicy;
    private final Map<String, ServiceParams> serviceParams = new HashMap<>(16);
    private List<CountryGroup> countryGroups;

    public void setName(String name) {
        this.name = name;
    }

    public String getRoutePolicy() {
        return routePolicy;
    }

    public void setRoutePolicy(String routePolicy) {
        this.routePolicy = routePolicy;
    }

    /**
     * A second block for the same country group replaces the first; HashMap also accepts a null
     * group as a key.
     */
    public void addServiceParams(String countryGroup, ServiceParams params) {
        serviceParams.put(countryGroup, params);
    }

    public ServiceParams getServiceParams(String countryGroup) {
        return serviceParams.get(countryGroup);
    }

    public List<CountryGroup> getCountryGroups() {
        return countryGroups;
    }

    public void setCountryGroups(List<CountryGroup> countryGroups) {
        this.countryGroups = countryGroups;
    }
}
