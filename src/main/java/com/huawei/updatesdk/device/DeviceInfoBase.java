package com.huawei.updatesdk.device;

import java.util.List;

/** What the update SDK tells about the device; the name is the condition key, the tags its values. */
public abstract class DeviceInfoBase {
    public abstract String getName();

    public abstract int getType();

    public abstract String getSignature();

    public abstract String getProductModel();

    public abstract List<String> getTags();

    public String getConditionKey() {
        return getName();
    }

    public List<String> getConditionValues() {
        return getTags();
    }
}
