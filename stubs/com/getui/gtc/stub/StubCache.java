package com.getui.gtc.stub;

import com.getui.gtc.api.SdkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GTC module loader, which loads the SDK modules (stubs) that the server hands out: it keeps
 * the modules it is asked to load and the entries it is asked to drop, and loads nothing.
 */
public final class StubCache {
    public final List<SdkInfo> loaded = new ArrayList<>();
    public final List<String> dropped = new ArrayList<>();

    public synchronized void refresh(SdkInfo info) {
        loaded.add(info);
    }

    public synchronized void refresh(String name) {
        dropped.add(name);
    }

    public static final class InstanceHolder {
        private static final StubCache instance = new StubCache();

        public static StubCache getInstance() {
            return instance;
        }
    }
}
