/*
 * Determines a numeric network type code once, when the class loads, and keeps it in a singleton.
 * The constructor first reads a stored integer from SettingsStore; only when that is 0 does it
 * read a stored string, take its value part and map it back to a code through NAMES. getType then
 * returns that fixed code without reading settings again.
 */
package com.huawei.updatesdk.service.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.util.probe.SettingsStore;
import com.huawei.updatesdk.framework.common.log.internal.printer.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * NetworkType.
 */
public final class NetworkType {
    /**
     * Keyed by codes 1 to 12; lookupType searches it by value, using it as a name-to-code table.
     */
    private static final Map<Integer, String> NAMES;

    static {
        NAMES = new HashMap<>();
        NAMES.put(Integer.valueOf(1), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(2), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(3), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(4), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(5), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(6), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(7), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(8), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(8), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(9), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(10), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(11), StringDecoder._se_v1("").intern());
        NAMES.put(Integer.valueOf(12), StringDecoder._se_v1("").intern());
    }

    /**
     * Declared after the static block so NAMES is filled before this constructor runs lookupType;
     * placed above it, the map would still be null.
     */
    private static NetworkType INSTANCE = new NetworkType();

    private int type = 0;

    private NetworkType() {
        this.type = readStoredType();
        // 0 means no stored code, which triggers the name lookup; if that also finds nothing, the
        // type stays 0.
        if (this.type == 0) {
            this.type = lookupType();
        }
        Logger2.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this.type);
    }

    private String extractValue(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(StringDecoder._se_v1("").intern());
            // Only a string splitting into exactly two parts gives a value; one part, or three or
            // more, yields an empty string, which lookupType treats as no match.
            if (split.length == 2) {
                return split[1];
            }
        }
        return "";
    }

    private int lookupType() {
        String name = extractValue(SettingsStore.getString(StringDecoder._se_v1("").intern(), ""));
        if (!TextUtils.isEmpty(name)) {
            for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
                if (name.equals(entry.getValue())) {
                    return entry.getKey().intValue();
                }
            }
        }
        return 0;
    }

    private int readStoredType() {
        return SettingsStore.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    /**
     * Returns a singleton instance of <Code> NetworkType </ Code>.
     *
     * @return <Code> NetworkType </ Code> instance
     */
    public static NetworkType getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the network type.
     *
     * @return network type
     */
    public int getType() {
        return this.type;
    }
}
