package com.huawei.hms.framework.network.grs;

import apkmanager.stringen.v1.StringDecoder;

/**
 * The app-wide GRS settings.
 */
public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /**
     * @return the name of the app's GRS configuration asset
     */
    public String getAppConfigName() {
        return StringDecoder._se_v1("").intern();
    }
}
