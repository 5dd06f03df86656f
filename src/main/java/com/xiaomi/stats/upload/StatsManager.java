/*
 * Coordinates statistics collection as a lazily created singleton. It owns the event and perf
 * record maps that StatsUploader binds to the cache stores, a single-thread executor for report
 * work, and the current StatsConfig. When a record is added and the maps then hold 10 or more
 * records, the store is flushed; otherwise a delayed upload task is passed to k.a(context).
 * scheduleEventUpload and schedulePerfUpload pass jobs with an interval of at least 1800 seconds,
 * and also queue a job task when the stored last-upload time is older than that interval. The
 * stores must be set by StatsUploader.initialize before records arrive.
 */
package com.xiaomi.stats.upload;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.am;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.aq;
import com.xiaomi.push.at;
import com.xiaomi.push.ib;
import com.xiaomi.push.k;
import com.xiaomi.cache.CacheSink;
import com.xiaomi.cache.CacheStore;
import com.xiaomi.stats.cache.RecordCache;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsManager {
    /**
     * volatile is needed by the double-checked lock in getInstance, so other threads never see a
     * partly built instance.
     */
    private static volatile StatsManager instance;
    public CacheStore eventStore;
    public CacheSink perfStore;
    public Context context;
    public StatsConfig config;
    public String appKey;
    /**
     * Maps each string key to a list of event records. StatsUploader.initialize binds this map to
     * the event store, and countEvents sums it.
     */
    public HashMap<String, ArrayList<BaseRecord>> eventRecords;
    /**
     * Two levels of string keys. countPerfs counts only the inner values that are PerfRecord
     * instances.
     */
    public HashMap<String, HashMap<String, BaseRecord>> perfRecords;
    /**
     * A single thread means report and upload runnables run one at a time, in the order they were
     * submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The result of ib.a() picks a delay of 30 or 10, which is passed when the Event or Perf
     * upload tasks are scheduled.
     */
    private static final int flushLimit = ib.a() ? 30 : 10;

    private StatsManager(Context context) {
        this.perfRecords = new HashMap<>();
        this.eventRecords = new HashMap<>();
        this.context = context;
    }

    /**
     * Only the Context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static StatsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing while the event store is unset. After the record is added, if countEvents
     * reports 10 or more, the store is flushed and a string is passed to k.a(context).a. Otherwise
     * an EventUploadTask is scheduled with the flushLimit delay.
     */
    public static void onEventRecord(StatsManager statsManager, EventRecord eventRecord) {
        RecordCache eventCache = statsManager.eventStore;
        if (eventCache != null) {
            eventCache.addRecord(eventRecord);
            if (statsManager.countEvents() >= 10) {
                statsManager.flushEventStore();
                k.a(statsManager.context).a(StringDecoder.decode("").intern());
            } else {
                statsManager.scheduleTask(new EventUploadTask(statsManager), flushLimit);
            }
        }
    }

    /**
     * Same flow as onEventRecord, but uses the perf store, countPerfs and a PerfUploadTask.
     */
    public static void onPerfRecord(StatsManager statsManager, PerfRecord perfRecord) {
        RecordCache perfCache = statsManager.perfStore;
        if (perfCache != null) {
            perfCache.addRecord(perfRecord);
            if (statsManager.countPerfs() >= 10) {
                statsManager.flushPerfStore();
                k.a(statsManager.context).a(StringDecoder.decode("").intern());
            } else {
                statsManager.scheduleTask(new PerfUploadTask(statsManager), flushLimit);
            }
        }
    }

    /**
     * Passes both the task and the delay to k.a(this.context).a.
     */
    private void scheduleTask(k.a task, int delay) {
        k.a(this.context).a(task, delay);
    }

    public static void flushEvents(StatsManager statsManager) {
        statsManager.flushEventStore();
    }

    public static ExecutorService getExecutor(StatsManager statsManager) {
        return statsManager.executor;
    }

    public static int getEventCount(StatsManager statsManager) {
        return statsManager.countEvents();
    }

    public static int getPerfCount(StatsManager statsManager) {
        return statsManager.countPerfs();
    }

    public static void flushPerfs(StatsManager statsManager) {
        statsManager.flushPerfStore();
    }

    /**
     * Any Exception from flush is caught and only logged together with its message, so the caller
     * carries on.
     */
    private void flushEventStore() {
        try {
            this.eventStore.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.d(new StringBuilder(StringDecoder.decode("").intern()).append(e.getMessage()).toString());
        }
    }

    private void flushPerfStore() {
        try {
            this.perfStore.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.d(new StringBuilder(StringDecoder.decode("").intern()).append(e.getMessage()).toString());
        }
    }

    /**
     * Sums the list sizes under every key. A null list counts as zero, and a null map gives 0.
     */
    private int countEvents() {
        int count = 0;
        if (this.eventRecords == null) {
            return 0;
        }
        for (String appKey : this.eventRecords.keySet()) {
            ArrayList<BaseRecord> records = this.eventRecords.get(appKey);
            count += records == null ? 0 : records.size();
        }
        return count;
    }

    /**
     * Null inner maps are skipped, and so is any value that is not a PerfRecord.
     */
    private int countPerfs() {
        int count = 0;
        if (this.perfRecords == null) {
            return 0;
        }
        for (String appKey : this.perfRecords.keySet()) {
            HashMap<String, BaseRecord> perfList = this.perfRecords.get(appKey);
            if (perfList != null) {
                for (String api : perfList.keySet()) {
                    BaseRecord record = perfList.get(api);
                    if (record instanceof PerfRecord) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Synchronized so that concurrent callers build at most one default config. Before initialize
     * supplies a config, the default turns collection on, turns events and perf off, and sets a
     * max size of 1048576 and intervals of 86400 seconds.
     */
    public final synchronized StatsConfig getConfig() {
        if (this.config == null) {
            Context context = this.context;
            // 存入appId
            StatsConfig.Builder builder = new StatsConfig.Builder().setEnabled(true);
            builder.appId = aq.a(context);
            builder.maxSize = 1048576L;
            // 事件上传开关
            StatsConfig.Builder builder1 = builder.setEventSwitch(false);
            builder1.eventExpireSeconds = 86400L;
            // 性能上传开关
            StatsConfig.Builder builder2 = builder1.setPerfSwitch(false);
            builder2.perfExpireSeconds = 86400L;
            this.config = builder2.build(context);
        }

        return this.config;
    }

    /**
     * Builds an event with the fixed code 5001, channel 1000 and level 1001, stamped with the
     * current time and with this app's package name.
     */
    public final EventRecord createEventRecord(String content) {
        EventRecord builder = new EventRecord();
        // 数据
        builder.payload = content;
        // 上报的时间戳
        builder.timestamp = System.currentTimeMillis();
        builder.eventCode = 5001;
        builder.eventName = am.a(6);
        // 默认渠道1000
        builder.channel = 1000;
        builder.level = 1001;
        builder.sessionId = StringDecoder.decode("").intern();
        // 应用的包名
        builder.appPackage = this.context.getPackageName();
        builder.token = this.appKey;
        return builder;
    }

    /**
     * 添加事件统计上传任务
     */
    public final void scheduleEventUpload() {
        if (!getInstance(this.context).getConfig().eventEnabled) {
            return;
        }
        // Nothing is scheduled unless the current config has events on, which the default from
        // getConfig does not.
        an job = new an(this.context);
        // 事件上传时间间隔，单位为秒
        int expireSeconds = (int) getInstance(this.context).getConfig().eventExpireSeconds;
        // 最少半个小时触发一次
        expireSeconds = expireSeconds < 1800 ? 1800 : expireSeconds;
        // 读取上次上传的时间
        long lastEventUploadTime = at.a(this.context)
                .a(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        // Example: with the default 86400-second interval, an EventJobTask is queued with delay 10
        // only when the last stored upload was more than 86,400,000 ms ago.
        if (System.currentTimeMillis() - lastEventUploadTime > expireSeconds * 1000) {
            k.a(this.context).a(new EventJobTask(this, job), 10);
        }
        // The class lock makes the register-and-retry step atomic across threads. If registering
        // the job returns false, a string is passed to k.a(context).a, and registration is tried
        // once more with its result ignored.
        synchronized (StatsManager.class) {
            if (!k.a(this.context).a(job, expireSeconds, 0)) {
                k.a(this.context).a(StringDecoder.decode("").intern());
                k.a(this.context).a(job, expireSeconds, 0);
            }
        }
    }

    /**
     * 添加性能统计上传任务
     */
    public final void schedulePerfUpload() {
        // Mirrors scheduleEventUpload, but uses an ao job, the perf interval with the same
        // 1800-second floor, and a PerfJobTask queued with delay 15.
        if (!getInstance(this.context).getConfig().perfEnabled) {
            return;
        }
        ao job = new ao(this.context);
        int expireSeconds = (int) getInstance(this.context).getConfig().perfExpireSeconds;
        expireSeconds = expireSeconds < 1800 ? 1800 : expireSeconds;
        long lastPerfUploadTime = at.a(this.context)
                .a(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        if (System.currentTimeMillis() - lastPerfUploadTime > expireSeconds * 1000) {
            k.a(this.context).a(new PerfJobTask(this, job), 15);
        }
        synchronized (StatsManager.class) {
            if (!k.a(this.context).a(job, expireSeconds, 0)) {
                k.a(this.context).a(StringDecoder.decode("").intern());
                k.a(this.context).a(job, expireSeconds, 0);
            }
        }
    }
}
