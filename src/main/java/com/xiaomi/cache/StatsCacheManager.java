/*
 * Buffers PerfRecords in memory, grouped by channel and session, and hands them to CacheFileIo for
 * storage on disk and later upload. addRecord merges a new record into the shared pending map,
 * adding its duration and data size to any record with the same key. persistRecords writes each
 * group to the first available of up to twenty numbered files under the app's external files
 * directory, then empties the map. uploadCachedFiles collects the cache files, reads each one back
 * as JSON lines, deletes it and passes the lines to ReportFileHelper.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.CommonLogger;
import com.xiaomi.push.ReportFileHelper;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class StatsCacheManager implements CacheSink {
    public Context context;

    /**
     * 暂存的数据，channel与sessionId拼接作为key，value为以记录属性为key的PerfRecord表
     */
    private HashMap<String, HashMap<String, BaseRecord>> pendingRecords;

    public StatsCacheManager(Context context) {
        this.context = context;
    }

    @Override
    public final void setPendingRecords(HashMap<String, HashMap<String, BaseRecord>> pendingRecords) {
        this.pendingRecords = pendingRecords;
    }

    @Override
    public final void persistRecords() {
        if (pendingRecords == null) {
            return;
        }
        if (pendingRecords.size() > 0) {
            Set<String> keys = pendingRecords.keySet();
            for (String key : keys) {
                HashMap<String, BaseRecord> recordMap = pendingRecords.get(key);
                if (recordMap != null && recordMap.size() > 0) {
                    BaseRecord[] records = new BaseRecord[recordMap.size()];
                    Collection<BaseRecord> values = recordMap.values();
                    values.toArray(records);
                    // All records in a group share channel and sessionId, because addRecord groups
                    // them that way, so the first record is enough to name the file.
                    int channel = records[0].channel;
                    String sessionId = records[0].sessionId;
                    String lockOrPath = "";
                    if (channel > 0 && !TextUtils.isEmpty(sessionId)) {
                        lockOrPath = channel + StringDecoder.decode("").intern() + sessionId;
                    }
                    File cacheDir = context.getExternalFilesDir(StringDecoder.decode("").intern());
                    if (cacheDir == null) {
                        CommonLogger.logWarning(StringDecoder.decode("").intern());
                        lockOrPath = null;
                    } else {
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        File pendingFile = new File(cacheDir, lockOrPath);
                        lockOrPath = pendingFile.getAbsolutePath();
                    }

                    // try up to 20 numbered files and take the first usable one
                    String targetPath = null;
                    if (!TextUtils.isEmpty(lockOrPath)) {
                        int index = 0;
                        // For example a base path ending in 5, a separator and abc is tried as
                        // that path followed by 0, then 1, up to 19, and the first path
                        // ReportFileHelper accepts is used.
                        while (index < 20) {
                            String filePath = lockOrPath + index;
                            boolean result = ReportFileHelper.isPathAvailable(context, filePath);
                            if (result) {
                                targetPath = filePath;
                                break;
                            }
                            index++;
                        }
                    }

                    // When no candidate path is accepted, the group is not written and its records
                    // are lost at the clear below.
                    if (!TextUtils.isEmpty(targetPath)) {
                        CacheFileIo.mergeRecords(targetPath, records);
                    }

                }
            }
        }
        pendingRecords.clear();
    }

    @Override
    public final void addRecord(BaseRecord record) {
        if (!(record instanceof PerfRecord)) {
            return;
        }
        if (pendingRecords == null) {
            return;
        }
        PerfRecord tmp = (PerfRecord) record;
        String sessionId = tmp.channel + StringDecoder.decode("").intern() + tmp.sessionId;
        String key = CacheFileIo.serializeKey(tmp);
        HashMap<String, BaseRecord> recordMap = pendingRecords.get(sessionId);
        if (recordMap == null) {
            recordMap = new HashMap<String, BaseRecord>();
        }
        PerfRecord cache = (PerfRecord) recordMap.get(key);

        // 去重，如果队列中有存在相同属性（key）的数据的话，累加时长和流量
        if (cache != null) {
            // The incoming record itself is mutated and replaces the cached one; for example a
            // cached costMs of 100 and a new one of 40 leave a single record with 140.
            tmp.costMs += cache.costMs;
            tmp.dataSize += cache.dataSize;
        }

        recordMap.put(key, tmp);
        pendingRecords.put(sessionId, recordMap);
    }

    /**
     * Hands the JSON lines read from one cache file to ReportFileHelper for reporting.
     */
    public void uploadLines(List<String> cachedLines) {
        ReportFileHelper.reportLines(context, cachedLines);
    }

    @Override
    public final void uploadCachedFiles() {
        String lockOrPath = StringDecoder.decode("").intern();
        String filePrefixPath = StringDecoder.decode("").intern();
        ReportFileHelper.prepareCacheFiles(context, lockOrPath, filePrefixPath);
        File[] cacheDirs = ReportFileHelper.listCacheFiles(context, filePrefixPath);
        if (cacheDirs != null && cacheDirs.length > 0) {
            for (File cacheFile : cacheDirs) {
                if (cacheFile != null) {
                    List<String> lines = CacheFileIo.readRecords(cacheFile.getAbsolutePath());
                    // Each file is deleted right after reading, so its lines exist only in memory
                    // while uploadLines runs.
                    cacheFile.delete();
                    uploadLines(lines);
                }
            }
        }
    }
}
