package com.getui.gtc.api;

import com.getui.gtc.sdk.GtcManager2;

/** The public face of the GTC core: each call goes to {@link GtcManager2}, which is created on the first one. */
public final class GtcManager {
    private static final GtcManager instance = new GtcManager();

    private GtcManager() {
    }

    public static GtcManager getInstance() {
        return instance;
    }

    public final String fetchCid(GtcIdCallback callback) {
        return GtcManager2.InstanceHolder.getInstance().fetchCid(callback);
    }

    public final void loadSdk(SdkInfo info) {
        GtcManager2.InstanceHolder.getInstance().submitSdkInfo(info);
    }

    public final void removeExt(String tag, int[] ids) {
        GtcManager2.InstanceHolder.getInstance().removeEntries(ids);
    }
}
