package com.igexin.push.connect;

import com.igexin.push.core.PushConfig;

/** The server list on the mobile network (the secondary channel), restored from what this channel saves. */
public class MobileTransferManager extends ChannelTransferManager {
    private static MobileTransferManager instance;

    private MobileTransferManager() {
        super(PushConfig.primaryExtra, PushConfig.alias);
    }

    public static synchronized MobileTransferManager getInstance() {
        if (instance == null) {
            instance = new MobileTransferManager();
        }
        return instance;
    }

    @Override
    public int getChannelType() {
        return ConnectConstants.ChannelType.MOBILE;
    }
}
