/*
 * Holds the process-wide ConfigListener list; SdkConfigManager.saveConfig calls notifyChanged
 * after writing each config.
 */
package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.ConfigListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners that hear of every stored config. */
public final class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();
    /**
     * Copy-on-write so notifyChanged iterates a snapshot while other threads add or remove
     * listeners.
     */
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(ConfigListener listener) {
        // Ignores null and a listener already present by equals, so each is told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    void notifyChanged(String tag, Map<String, String> config) {
        for (ConfigListener listener : listeners) {
            // An exception from one listener reaches the caller and the later listeners are not
            // called.
            listener.onConfigChanged(tag, config);
        }
    }
}
