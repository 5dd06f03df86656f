package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The server list on Wi-Fi, kept in the primary settings. */
public class WifiTransferManager extends ChannelTransferManager {
    private static WifiTransferManager instance;

    private WifiTransferManager() {
        super(PushConfig.primaryExtra, PushConfig.alias);
    }

    public static synchronized WifiTransferManager getInstance() {
        if (instance == null) {
            instance = new WifiTransferManager();
        }
        return instance;
    }

    @Override
    public int getChannelType() {
        return ConnectConstants.ChannelType.WIFI;
    }
}
