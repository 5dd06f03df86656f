package com.igexin.push.device;

import com.igexin.push.core.PushConfig;

/** The id that signs the client's HTTP requests: its client id, else the device's. */
public class IdProvider {

    public static String getId() {
        return PushConfig.clientId != null ? PushConfig.clientId : String.valueOf(DeviceInfoProvider.getDeviceIdentifier());
    }
}
