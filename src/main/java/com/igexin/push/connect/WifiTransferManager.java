package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The server list on Wi-Fi (the primary channel), restored from what this channel saves. */
public class WifiTransferManager extends ChannelTransferManager {
    private static WifiTransferManager instance;

    private WifiTransferManager() {
        super(PushConfig.secondaryExtra, PushConfig.dualAlias);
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
