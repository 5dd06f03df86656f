/*
 * Parses delimited key-value text into two shared maps on DeviceInfo. parseLowerKeyValues
 * lowercases the whole input and fills romMap, while parseKeyValues lowercases only the keys and
 * fills packageNameMap. Both split the input into entries, split each trimmed entry on a fixed
 * separator, store the first two parts trimmed and log each pair. The singleton from
 * InstanceHolder registers DeviceInfo's scan-result receiver for one broadcast action when it is
 * built.
 */
package com.getui.gtc.dim.config;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.LogHelper;

import java.util.HashMap;
import java.util.Map;

public final class ConfigParser {
    public final Map<String, Integer> tagCounts = new HashMap<>();

    /**
     * Private, so the only instance comes from InstanceHolder and the receiver is registered once,
     * when that holder class is initialized.
     */
    private ConfigParser() {
        IntentFilter intentFilter = new IntentFilter(H7eed4a13._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.scanResultReceiver, intentFilter);
    }

    public static void parseLowerKeyValues(String keyValues) {
        if (TextUtils.isEmpty(keyValues)) {
            return;
        }

        // Lowercasing before the split makes both keys and values in romMap lowercase; an entry
        // with one part is skipped, and an entry with three parts keeps only the first two.
        for (String keyValue : keyValues.toLowerCase().split(H7eed4a13._se_v1("").intern())) {
            keyValue = keyValue.trim();
            String separator = H7eed4a13._se_v1("").intern();
            String[] pair = keyValue.split(separator);
            if (pair.length >= 2) {
                // A later entry with the same key overwrites the earlier value.
                DeviceInfo.romMap.put(pair[0].trim(), pair[1].trim());
                LogHelper.debug(H7eed4a13._se_v1("").intern() + pair[0].trim() + separator + pair[1].trim());
            }
        }
    }

    public static void parseKeyValues(String keyValues) {
        if (TextUtils.isEmpty(keyValues)) {
            return;
        }

        for (String keyValue : keyValues.split(H7eed4a13._se_v1("").intern())) {
            keyValue = keyValue.trim();
            String separator = H7eed4a13._se_v1("").intern();
            String[] pair = keyValue.split(separator);
            if (pair.length >= 2) {
                // Only the key is lowercased, so lookups by lowercase package name match whatever
                // case the input used, while the value keeps its case.
                DeviceInfo.packageNameMap.put(pair[0].trim().toLowerCase(), pair[1].trim());
                LogHelper.debug(H7eed4a13._se_v1("").intern() + pair[0].trim() + separator + pair[1].trim());
            }
        }
    }

    public static final class InstanceHolder {
        private static final ConfigParser internalInstance = new ConfigParser();

        public static ConfigParser getInstance() {
            return internalInstance;
        }
    }
}
