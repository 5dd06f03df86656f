/*
 * Scheduler job that makes the StatsManager's perf store upload its cached files when it runs; its
 * id comes from StringDecoder.
 */
package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.stats.upload.StatsManager;

/** The periodic job that uploads the perf cache files. */
public final class ao extends k.a {
    private final Context context;

    public ao(Context context) {
        this.context = context;
    }

    @Override
    public String a() {
        // k uses this id to refuse a second schedule while one is still pending.
        return StringDecoder.decode("").intern();
    }

    @Override
    public void run() {
        StatsManager manager = StatsManager.getInstance(this.context);
        // perfStore may be unset, in which case the run does nothing.
        if (manager.perfStore != null) {
            manager.perfStore.uploadCachedFiles();
        }
    }
}
