package com.xiaomi.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.cache.FileCache;
import com.xiaomi.cache.StatsCacheManager;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.StatsConfig;
import com.xiaomi.stats.upload.StatsManager;
import com.xiaomi.stats.upload.StatsUploader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XiaomiStatsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Whether the upload to the hidden address failed: "" is no URL. */
    private static boolean uploadFailed() {
        return ShadowLog.getLogsForTag("xiaomi").stream()
                .anyMatch(log -> log.throwable instanceof MalformedURLException);
    }

    private static void drain(StatsManager manager) throws Exception {
        manager.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private static PerfRecord perf(long costMs) {
        PerfRecord record = new PerfRecord();
        record.channel = 1;
        record.sessionId = "s";
        record.costMs = costMs;
        record.dataSize = 1;
        return record;
    }

    @Test
    public void reportedRecordsGoToTheStoresAndAreFlushedAtTheThreshold() throws Exception {
        StatsConfig config = new StatsConfig.Builder().setEventSwitch(true).setPerfSwitch(true).build(app);
        StatsUploader.initialize(app, config, new FileCache(app), new StatsCacheManager(app));
        StatsManager manager = StatsManager.getInstance(app);
        StatsUploader.reportEvent(app, manager.createEventRecord("p"));
        StatsUploader.reportPerf(app, perf(3));
        drain(manager);
        assertEquals(1, manager.eventRecords.get("1000").size());
        assertEquals(1, manager.perfRecords.get("1s").size());

        for (int i = 0; i < 9; i++) {
            StatsUploader.reportEvent(app, manager.createEventRecord("p"));
        }
        StatsUploader.reportPerf(app, perf(20));
        drain(manager);
        // the perf record of the same key is merged into the pending one: one record, under the threshold
        assertEquals(1, manager.perfRecords.get("1s").size());
        for (int status = 1; status < 10; status++) {
            PerfRecord other = perf(-1);
            other.status = status;
            StatsUploader.reportPerf(app, other);
        }
        drain(manager);
        // the tenth event and the tenth perf record write the records out: the lock file, named as the cache file
        // under the hidden suffix, is made, its hidden file mode fails, and the records are dropped unwritten
        assertTrue(manager.eventRecords.isEmpty());
        assertTrue(manager.perfRecords.isEmpty());
        assertEquals(0, new File(app.getExternalFilesDir(null), "10000").length());
        assertEquals(0, new File(app.getExternalFilesDir(null), "1s0").length());
    }

    @Test
    public void oversizedEventFileIsReportedAndEveryFileDropped() throws Exception {
        File dir = app.getExternalFilesDir(null);
        File big = new File(dir, "10000");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(5242881);
        }
        File small = new File(dir, "10001");
        Files.write(small.toPath(), new byte[]{1});
        new FileCache(app).flushFiles();
        assertFalse(big.exists());
        // the lock file of the small one is the file itself under the hidden suffix: it fails to lock and is deleted
        assertFalse(small.exists());
        // the report of the oversized file goes to the hidden server address and fails
        assertTrue(uploadFailed());
    }

    @Test
    public void perfFilesAreReadDroppedAndNothingIsUploaded() throws Exception {
        File file = new File(app.getExternalFilesDir(null), "1s0");
        Files.write(file.toPath(), "1s11".getBytes(StandardCharsets.UTF_8));
        new StatsCacheManager(app).uploadCachedFiles();
        assertFalse(file.exists());
        // the file reads as no lines, so no upload is tried
        assertFalse(uploadFailed());
    }

    @Test
    public void recordsAndConfigAsTheHiddenKeysLeaveThem() {
        EventRecord event = new EventRecord();
        event.payload = "p";
        assertEquals("{\"\":\"p\"}", event.toJsonString());
        assertEquals("{\"\":1}", perf(3).toJsonString());
        StatsConfig config = new StatsConfig.Builder().setEnabled(false).build(app);
        assertFalse(config.enabled);
        assertFalse(config.eventEnabled);
        assertEquals(86400L, config.eventExpireSeconds);
        assertEquals(1048576L, config.maxSize);
        assertTrue(config.toString().contains(app.getPackageName()));
    }
}
