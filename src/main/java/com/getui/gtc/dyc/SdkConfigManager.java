/*
 * Keeps each module's config as a JSON string in one SharedPreferences file under its tag, with a
 * long timestamp under the tag plus TIME_SUFFIX. getConfig serves the stored map while it is
 * younger than the SdkConfig's expiry; otherwise it asks ConfigFetcher with the module, app id and
 * client id, saves any reply, and tells the registry's listeners and then the SdkConfig's own
 * listener. Reads and writes of the file lock on the instance.
 */
package com.getui.gtc.dyc;

import apkmanager.stringen.v1.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.dyc.logger.SdkLogger;
import com.getui.gtc.request.ConfigFetcher;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The modules' dynamic configs, one map per tag, kept in the app's preferences with the time they were stored.
 * A config older than its SdkConfig's expiry is fetched again from the config server.
 */
public final class SdkConfigManager {
    /**
     * Marks timestamp entries; getAllConfigs skips keys ending with it, so a tag ending with it
     * would be hidden there.
     */
    private static final String TIME_SUFFIX = StringDecoder._se_v1("").intern();
    private static final SdkConfigManager instance = new SdkConfigManager();

    public static SdkConfigManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return GtcProvider.context().getSharedPreferences(SdkConfig.CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public synchronized Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (String tag : prefs().getAll().keySet()) {
            if (!tag.endsWith(TIME_SUFFIX)) {
                all.put(tag, getConfigMap(tag));
            }
        }
        return all;
    }

    public synchronized Map<String, String> getConfigMap(String tag) {
        // null means the tag was never saved.
        String json = prefs().getString(tag, null);
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (Exception e) {
            // A stored value that doesn't parse gives a warning and whatever entries were read
            // first, possibly none.
            SdkLogger.logWarning(e);
        }
        return map;
    }

    public Map<String, String> getConfig(SdkConfig config) {
        Map<String, String> stored = getConfigMap(config.getTag());
        // A missing timestamp reads as 0, so the stored map counts as expired.
        long storedAt = prefs().getLong(config.getTag() + TIME_SUFFIX, 0);
        // Example: saved at 10,000 ms, now 70,000, expiry 3,600,000: 60,000 < 3,600,000, so no
        // request is made.
        if (stored != null && System.currentTimeMillis() - storedAt < config.getExpireInterval()) {
            return stored;
        }
        SdkInfo info = new SdkInfo.Builder().moduleName(config.getTag()).appid(config.getAppId())
                .cid(ClientIdStore.clientId).build();
        // A null reply returns the stored map even when expired, or null when nothing was ever
        // saved.
        Map<String, String> fetched = ConfigFetcher.fetchConfig(info, null);
        if (fetched == null) {
            return stored;
        }
        saveConfig(config.getTag(), fetched);
        // Runs after saveConfig has already told the registry's listeners; this listener hears
        // only changes fetched here.
        if (config.getListener() != null) {
            config.getListener().onConfigChanged(config.getTag(), fetched);
        }
        return fetched;
    }

    public void saveConfig(String tag, Map<String, String> config) {
        synchronized (this) {
            // commit writes before returning, so listeners below read the new values; they run
            // outside the lock, so a slow listener doesn't hold other callers.
            prefs().edit().putString(tag, new JSONObject(config).toString())
                    .putLong(tag + TIME_SUFFIX, System.currentTimeMillis()).commit();
        }
        ListenerRegistry.getInstance().notifyChanged(tag, config);
    }
}
