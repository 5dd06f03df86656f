/*
 * Scheduler job that makes the StatsManager's event store write its cached files when it runs; its
 * id comes from StringDecoder.
 */
package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.stats.upload.StatsManager;

/** The periodic job that uploads the event cache files. */
public final class an extends k.a {
    private final Context context;

    public an(Context context) {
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
        // eventStore may be unset, in which case the run does nothing.
        if (manager.eventStore != null) {
            manager.eventStore.flushFiles();
        }
    }
}
