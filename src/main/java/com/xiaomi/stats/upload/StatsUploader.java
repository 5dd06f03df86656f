/*
 * Public entry point for statistics. initialize puts the config and both stores into the
 * StatsManager singleton and binds the stores to its record maps. Then, when ez.b(context) holds,
 * it starts event and perf upload scheduling. reportEvent and reportPerf drop null records and
 * record types switched off in the current config; anything else is queued on the manager's
 * single-thread executor, so the caller does not wait for it.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.ez;
import com.xiaomi.cache.CacheSink;
import com.xiaomi.cache.CacheStore;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;

public final class StatsUploader {

    public static void initialize(Context context, StatsConfig config, CacheStore eventStore, CacheSink perfStore) {
        com.xiaomi.channel.commonutils.logger.b.c(new StringBuilder(StringDecoder.decode("").intern())
                .append(android.os.Process.myPid())
                .append(StringDecoder.decode("").intern())
                .append(Thread.currentThread().getId())
                .toString());

        StatsManager statsManager = StatsManager.getInstance(context);
        // Replaces any default config that getConfig may have built before initialize ran.
        statsManager.config = config;
        statsManager.eventStore = eventStore;
        statsManager.perfStore = perfStore;
        // Both stores must be non-null, because they are used right away to bind the record maps.
        statsManager.eventStore.bindEventRecords(statsManager.eventRecords);
        statsManager.perfStore.bindPerfRecords(statsManager.perfRecords);

        if (ez.b(context)) {
            com.xiaomi.channel.commonutils.logger.b.c("");
            StatsManager statsManager1 = StatsManager.getInstance(context);
            StatsManager.getInstance(statsManager1.context).scheduleEventUpload();
            StatsManager.getInstance(statsManager1.context).schedulePerfUpload();
        }
    }

    /**
     * 统计事件
     */
    public static void reportEvent(Context context, EventRecord eventRecord) {
        if (eventRecord == null) {
            return;
        }
        StatsManager statsManager = StatsManager.getInstance(context);
        // If initialize has not run yet, getConfig returns a default with events off, so the event
        // is dropped.
        if (statsManager.getConfig().eventEnabled) {
            statsManager.executor.execute(new EventReportRunnable(statsManager, eventRecord));
        }
    }

    /**
     * 统计性能数据
     */
    public static void reportPerf(Context context, PerfRecord perfRecord) {
        if (perfRecord == null) {
            return;
        }
        StatsManager statsManager = StatsManager.getInstance(context);
        // With the default config perf is off, so perf records are dropped until initialize
        // supplies a config that turns it on.
        if (statsManager.getConfig().perfEnabled) {
            statsManager.executor.execute(new PerfReportRunnable(statsManager, perfRecord));
        }
    }

}
