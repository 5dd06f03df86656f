package com.getui.gtc.server;

import apkmanager.stringen.v1.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server lists, one per key: the built-in list, with the last server that worked (kept in the app's
 * preferences) put first. A failing server gives way to the next one until each has been tried once.
 */
public final class ServerManager {
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();

    private static SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
    }

    public static synchronized void addBuildInServerMap(Map<String, List<String>> map) {
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            servers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            current.put(entry.getKey(), 0);
        }
    }

    /** Puts the confirmed server of each list first. */
    public static synchronized void updateConfigServerMap() {
        for (Map.Entry<String, List<String>> entry : servers.entrySet()) {
            String confirmed = prefs().getString(entry.getKey(), null);
            List<String> list = entry.getValue();
            if (confirmed != null && list.remove(confirmed)) {
                list.add(0, confirmed);
            }
            current.put(entry.getKey(), 0);
        }
    }

    public static synchronized String getServer(String key) {
        List<String> list = servers.get(key);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(current.get(key));
    }

    /** Moves on from a failed server; false when the list has been tried through, and it starts over. */
    public static synchronized boolean switchServer(String key, String failedHost) {
        List<String> list = servers.get(key);
        if (list == null || list.isEmpty()) {
            return false;
        }
        int index = current.get(key);
        if (!list.get(index).equals(failedHost)) {
            return true;
        }
        if (index + 1 < list.size()) {
            current.put(key, index + 1);
            return true;
        }
        current.put(key, 0);
        return false;
    }

    public static void confirmServer(String key, String host) {
        if (host != null) {
            prefs().edit().putString(key, host).apply();
        }
    }
}
