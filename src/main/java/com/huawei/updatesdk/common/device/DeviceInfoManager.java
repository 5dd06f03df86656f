/*
 * Returns a new DeviceInfo on each call, typed as DeviceInfoBase.
 */
package com.huawei.updatesdk.common.device;

import com.huawei.updatesdk.device.DeviceInfo;
import com.huawei.updatesdk.device.DeviceInfoBase;

public final class DeviceInfoManager {
    public static DeviceInfoBase getDeviceInfo() {
        return new DeviceInfo();
    }
}
