/*
 * Resolves a device fact by name in get through up to three sources in turn: a cache entry still
 * inside its age limit, a live call to a tagged getter found by reflection, and then, if the
 * request allows it, the stale cache entry. A live value is written back to the cache only when it
 * is neither null nor empty. Age limits come from set, which files string settings under a group
 * and a key; maxAge scans every group for a number under the fact's name. The first getInstance
 * opens the cache database and initializes ConfigParser's holder.
 */
package com.getui.gtc.dim;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.dim.config.CacheEntry;
import com.getui.gtc.dim.config.ConfigParser;
import com.getui.gtc.dim.db.CacheDatabase;
import com.getui.gtc.dim.db.CacheTable;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.LogHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device information by name: the getters of DeviceInfo and DeviceUtils tagged {@link MutableMethod}, with
 * each value kept in the encrypted cache. A value is read again once it is older than the setting stored
 * under its name (in ms, none: always); when it can't be read, an expired cached value may stand in.
 */
public final class DimManager {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly built instance.
     */
    private static volatile DimManager instance;
    /**
     * Group name to key-to-setting maps; both levels are concurrent so maxAge can iterate while
     * set writes.
     */
    private final Map<String, Map<String, String>> settings = new ConcurrentHashMap<>();
    private final CacheTable cache = new CacheTable();

    private DimManager() {
        new CacheDatabase().open(GtcProvider.context(), cache);
        ConfigParser.InstanceHolder.getInstance();
    }

    public static DimManager getInstance() {
        if (instance == null) {
            synchronized (DimManager.class) {
                if (instance == null) {
                    instance = new DimManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so two callers adding the first key of a new group don't each put their own
     * inner map and lose one key.
     */
    public synchronized void set(String group, String key, String value) {
        Map<String, String> values = settings.get(group);
        if (values == null) {
            values = new ConcurrentHashMap<>();
            settings.put(group, values);
        }
        values.put(key, value);
    }

    public Object get(DimRequest request) {
        CacheEntry cached = cache.load(request.key);
        // Example: stored at 1,000 ms, now 4,000 ms, limit 5,000: 3,000 < 5,000, so the cached
        // value is returned; with no setting the limit is 0 and a live read is tried.
        if (cached != null && System.currentTimeMillis() - cached.time < maxAge(request.key)) {
            return cached.value;
        }
        Object value = read(request.key);
        // An empty string counts as no value, so it is neither cached nor returned here.
        if (value != null && !"".equals(value)) {
            cache.save(request.key, value);
            return value;
        }
        if (cached != null && request.useExpiredCacheForReserve) {
            return cached.value;
        }
        // read never returns an empty string, so this is null.
        return value;
    }

    /**
     * Takes the first group whose map holds a number under this key; ConcurrentHashMap has no
     * iteration order, so if groups disagree, either may win.
     */
    private long maxAge(String key) {
        for (Map<String, String> values : settings.values()) {
            try {
                // A missing key gives null, parseLong throws, and that group is skipped.
                return Long.parseLong(values.get(key));
            } catch (Exception ignored) {
            }
        }
        // No numeric setting in any group: 0 ms, which makes every cached entry count as expired.
        return 0;
    }

    private static Object read(String key) {
        Context context = GtcProvider.context();
        // DeviceInfo is searched before DeviceUtils; getDeclaredMethods has no set order, so among
        // getters tagged with one name the first to give a non-empty value wins.
        for (Class<?> type : new Class<?>[]{DeviceInfo.class, DeviceUtils.class}) {
            for (Method method : type.getDeclaredMethods()) {
                MutableMethod tag = method.getAnnotation(MutableMethod.class);
                // Only public methods whose tag matches exactly are called, always with a null
                // receiver, so an instance method throws and is logged.
                if (tag == null || !tag.name().equals(key) || !Modifier.isPublic(method.getModifiers())) {
                    continue;
                }
                try {
                    Class<?>[] params = method.getParameterTypes();
                    Object value = null;
                    // Only two signatures are called: no parameters, or a single Context; any
                    // other leaves value null and the search moves on.
                    if (params.length == 0) {
                        value = method.invoke(null);
                    } else if (params.length == 1 && params[0] == Context.class) {
                        value = method.invoke(null, context);
                    }
                    if (value != null && !"".equals(value)) {
                        return value;
                    }
                } catch (Throwable e) {
                    // A failing getter is logged and the next candidate tried instead of ending
                    // the lookup.
                    LogHelper.warn(e);
                }
            }
        }
        return null;
    }
}
