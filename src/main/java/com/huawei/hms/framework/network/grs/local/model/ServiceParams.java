/*
 * Plain holder that pairs a country group name with that group's key/value map; the map is stored
 * and returned as the same object, not copied.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * The key/value entries of a service for one country group.
 */
public class ServiceParams {
    private String countryGroup;
    private Map<String, String> values;

    public String getCountryGroup() {
        return countryGroup;
    }

    public void setCountryGroup(String countryGroup) {
        this.countryGroup = countryGroup;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
