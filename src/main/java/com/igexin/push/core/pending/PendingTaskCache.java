/*
 * Holds PushSession objects by id, so an activity started with only an id in its intent can look
 * up the full object. launchActivity stores the session and starts PushActivity in a new task with
 * the id as an extra. getItem retrieves the session, and removeItem or discardItem drop it once it
 * has been handled.
 */
package com.igexin.push.core.pending;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 待处理Item的缓存。启动PushActivity时Intent中会包含1个Item的id，
 * 可以通过此ID从缓存中获取对应的Item对象，处理后的Item从缓存中移除。
 */
public final class PendingTaskCache {

    private static PendingTaskCache instance;
    /**
     * Keyed by getId(); a session whose id is already present replaces the older entry.
     */
    private Map<Long, PushSession> items;

    private PendingTaskCache() {
        items = new HashMap();
    }

    /**
     * Creates the single shared instance on the first call.
     */
    public static PendingTaskCache getInstance() {
        if (instance == null) {
            instance = new PendingTaskCache();
        }

        return instance;
    }

    public final void launchActivity(PushSession item) {
        if (item != null) {
            // Stored before the activity starts, so the id in the intent already resolves when the
            // activity reads it.
            items.put(item.getId(), item);
            Intent intent = new Intent(PushConfig.context, PushActivity.class);
            String key = StringDecoder._se_v1("").intern();
            intent.putExtra(key, item.getId());
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // activity, such as PushConfig.context may be.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = PushConfig.context;
            context.startActivity(intent);
        }
    }

    /**
     * Returns null for an id that is unknown or already removed.
     */
    public final PushSession getItem(Long key) {
        return items.get(key);
    }

    private void discardItem(PushSession item) {
        if (item != null) {
            removeItem(item);
        }
    }

    public final void registerItem(PushSession item) {
        if (item != null) {
            items.put(item.getId(), item);
        }
    }

    public final void removeItem(PushSession item) {
        if (item != null) {
            items.remove(item.getId());
        }
    }
}
