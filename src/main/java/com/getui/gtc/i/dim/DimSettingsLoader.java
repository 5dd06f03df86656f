/*
 * Turns a flat map of string settings into entries in the DimManager store. Building the singleton
 * through InstanceHolder applies the default config that ConfigFetcher returns right away, then
 * applies again whatever settings its callback delivers on success. loadDimSettings reads three
 * separator-delimited lists (two holding durations, one holding counts) plus two single values.
 * For each named list entry, expandKeys gives the concrete keys to write. Each of the five
 * settings is parsed in its own try block, so one malformed setting is logged and skipped without
 * stopping the others.
 */
package com.getui.gtc.i.dim;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.i.logging.LogUtil;
import com.getui.gtc.request.ConfigFetcher;
import com.getui.gtc.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DIM 设置加载
 */
public final class DimSettingsLoader {

    /**
     * Applies the map returned by fetchDefaultConfig at once, and the callback feeds any later
     * fetched settings through the same method; a failed fetch changes nothing here.
     */
    private DimSettingsLoader() {
        loadDimSettings(ConfigFetcher.fetchDefaultConfig(new RequestCallback() {
            @Override
            public void onFailure(String statusCode) {
                // 不处理
            }

            @Override
            public void onSuccess(Map<String, String> headers, Map<String, String> settings) {
                loadDimSettings(settings);
            }
        }));
    }

    /**
     * Holder idiom: the loader, and with it the first config load, is created only when this class
     * is first initialized, which happens on the first getInstance call.
     */
    public static final class InstanceHolder {

        private static final DimSettingsLoader instance = new DimSettingsLoader();

        public static DimSettingsLoader getInstance() {
            return instance;
        }
    }

    /**
     * Maps one key name from a list entry to the keys it stands for: most names give one key, some
     * give two or three, with the extra keys added before the final one. The match uses equals, so
     * it is exact and case-sensitive.
     */
    private static List<String> expandKeys(String pureKey) {
        List<String> keys = new ArrayList<>();
        String key;
        if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            keys.add(StringDecoder._se_v1("").intern());
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            keys.add(StringDecoder._se_v1("").intern());
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            keys.add(StringDecoder._se_v1("").intern());
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            keys.add(StringDecoder._se_v1("").intern());
            keys.add(StringDecoder._se_v1("").intern());
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            keys.add(StringDecoder._se_v1("").intern());
            keys.add(StringDecoder._se_v1("").intern());
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            keys.add(StringDecoder._se_v1("").intern());
            keys.add(StringDecoder._se_v1("").intern());
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else if (pureKey.equals(StringDecoder._se_v1("").intern())) {
            key = StringDecoder._se_v1("").intern();
        } else {
            // An unknown name returns here before anything is added, so the caller gets an empty
            // list and writes nothing for that entry.
            return keys;
        }
        // Every matched branch ends here, so the key assigned in that branch is always the last
        // element of the list.
        keys.add(key);
        return keys;
    }

    /**
     * Public and static, so it can be called with any settings map, not only from the constructor.
     * Repeated calls simply write the values again.
     */
    public static void loadDimSettings(Map<String, String> settings) {
        String secondDimKey = StringDecoder._se_v1("").intern();
        String firstDimKey = StringDecoder._se_v1("").intern();
        String secondSettingKey = StringDecoder._se_v1("").intern();
        String firstSettingKey = StringDecoder._se_v1("").intern();
        String countListKey = StringDecoder._se_v1("").intern();
        String secondDurationListKey = StringDecoder._se_v1("").intern();
        String firstDurationListKey = StringDecoder._se_v1("").intern();
        String itemSeparator = StringDecoder._se_v1("").intern(); // 配置项分隔符
        String pairSeparator = StringDecoder._se_v1("").intern(); // 键与值的分隔符

        // A null or empty map is a no-op; without this check, containsKey below would throw on
        // null.
        if (settings == null || settings.size() <= 0) {
            return;
        }

        try {
            // Duration list: an item holding pairSeparator is a name and a number; a bare item is
            // just a number for the whole group. Values are stored multiplied by 1000, e.g.
            // "name<sep>30" stores "30000" under every key that expandKeys returns for name.
            if (settings.containsKey(firstDurationListKey)) {
                String configValue = settings.get(firstDurationListKey);
                // String.split treats the separator as a regular expression and drops trailing
                // empty items; any item that is not a number fails the parse and ends this block.
                String[] itemValues = configValue.split(itemSeparator);
                for (String itemValue : itemValues) {
                    String dimGroup = StringDecoder._se_v1("").intern();
                    if (itemValue.contains(pairSeparator)) {
                        // 带键名的配置项
                        String[] dimSettings = itemValue.split(pairSeparator);
                        // Only the first two pieces are used; an item with nothing after the
                        // separator leaves no second piece and throws, which the catch below
                        // handles.
                        List<String> akeys = expandKeys(dimSettings[0]);
                        // Parsed before the loop, so a bad number writes nothing for this item,
                        // while items handled earlier stay written.
                        long akeyValue = Long.parseLong(dimSettings[1]);
                        for (String akey : akeys) {
                            DimManager.getInstance().set(dimGroup, akey, String.valueOf(akeyValue * 1000));
                        }
                    } else {
                        // 仅有数值的配置项
                        long akeyValue = Long.parseLong(itemValue);
                        // A bare number is stored with the group name also used as the key, e.g.
                        // "5" stores "5000".
                        DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(akeyValue * 1000));
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.warn(e);
        }

        try {
            // Same item format and same ×1000 scaling as the first duration list.
            if (settings.containsKey(secondDurationListKey)) {
                String configValue = settings.get(secondDurationListKey);
                String[] itemValues = configValue.split(itemSeparator);
                for (String itemValue : itemValues) {
                    String dimGroup = StringDecoder._se_v1("").intern();
                    if (itemValue.contains(pairSeparator)) {
                        // 带键名的配置项
                        String[] dimSettings = itemValue.split(pairSeparator);
                        List<String> akeys = expandKeys(dimSettings[0]);
                        long akeyValue = Long.parseLong(dimSettings[1]);
                        for (String akey : akeys) {
                            DimManager.getInstance().set(dimGroup, akey, String.valueOf(akeyValue * 1000));
                        }
                    } else {
                        // 仅有数值的配置项
                        long akeyValue = Long.parseLong(itemValue);
                        DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(akeyValue * 1000));
                    }

                }
            }
        } catch (Throwable throwable) {
            LogUtil.warn(throwable);
        }

        try {
            // Count list: same item format, but values are parsed as int and stored unscaled, e.g.
            // "name<sep>3" stores "3"; a value outside the int range throws and ends this block.
            if (settings.containsKey(countListKey)) {
                String configValue = settings.get(countListKey);
                String[] itemValues = configValue.split(itemSeparator);
                for (String itemValue : itemValues) {
                    String dimGroup = StringDecoder._se_v1("").intern();
                    if (itemValue.contains(pairSeparator)) {
                        // 带键名的配置项
                        String[] dimSettings = itemValue.split(pairSeparator);
                        List<String> akeys = expandKeys(dimSettings[0]);
                        int akeyValue = Integer.parseInt(dimSettings[1]);
                        for (String akey : akeys) {
                            DimManager.getInstance().set(dimGroup, akey, String.valueOf(akeyValue));
                        }
                    } else {
                        // 仅有数值的配置项
                        int akeyValue = Integer.parseInt(itemValue);
                        DimManager.getInstance().set(dimGroup, dimGroup, String.valueOf(akeyValue));
                    }
                }
            }
        } catch (Throwable throwable) {
            LogUtil.warn(throwable);
        }

        // The two single settings are copied as raw strings, with one decoded name used for both
        // the group and the key.
        try {
            if (settings.containsKey(firstSettingKey)) {
                String value = settings.get(firstSettingKey);
                DimManager.getInstance().set(firstDimKey, firstDimKey, value);
            }
        } catch (Throwable e) {
            LogUtil.warn(e);
        }

        // Kept in its own try block, so a failure in the setting above does not block this one.
        try {
            if (settings.containsKey(secondSettingKey)) {
                String value = settings.get(secondSettingKey);
                DimManager.getInstance().set(secondDimKey, secondDimKey, value);
            }
        } catch (Throwable e) {
            LogUtil.warn(e);
        }
    }

}
