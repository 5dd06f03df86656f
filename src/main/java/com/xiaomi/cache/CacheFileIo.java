/*
 * Keeps per-session performance totals in small text cache files, one line per record key holding
 * an accumulated duration and data size. mergeRecords reads a file into a map, adds incoming
 * PerfRecord values to matching keys and rewrites the whole file. readRecords turns each valid
 * line back into a PerfRecord and returns it as a JSON string. Both public methods hold a FileLock
 * on a companion file built by appending a suffix to the cache path, and they rely on
 * serializeKey, parseRecord and parseValues agreeing on the same separators.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.CommonLogger;
import com.xiaomi.push.IoHelper;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class CacheFileIo {
    /**
     * Returns one JSON string per line that parses fully; a missing or empty path gives an empty
     * list, and any exception ends the read and keeps the lines gathered so far.
     */
    public static List<String> readRecords(String filePath) {
        FileLock lock = null;
        RandomAccessFile raf = null;
        List<String> records = new ArrayList<String>();
        if (TextUtils.isEmpty(filePath)) {
            return records;
        }
        File cacheFile = new File(filePath);
        if (!cacheFile.exists()) {
            return records;
        }
        // lock the cache file through its companion lock file
        BufferedReader reader = null;
        File cacheLockFile = null;
        try {
            // The lock is taken on a separate companion file, not on the cache file, so a writer
            // in mergeRecords that locks its own companion can exclude this reader.
            cacheLockFile = new File(filePath + StringDecoder.decode("").intern());
            IoHelper.ensureFile(cacheLockFile);
            raf = new RandomAccessFile(cacheLockFile, StringDecoder.decode("").intern());
            // lock() blocks until no other holder has the channel locked, so this call can wait on
            // a concurrent merge.
            lock = raf.getChannel().lock();
            reader = new BufferedReader(new FileReader(filePath));
            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] split = line.split(StringDecoder.decode("").intern());
                // A line needs a non-empty key part and a non-empty value part, otherwise it is
                // skipped silently.
                if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    PerfRecord record = parseRecord(split[0]);
                    long[] values;
                    // Both parts must parse; for example a value part with only one field yields
                    // {0, 0} from parseValues, so the record is kept with costMs 0 and dataSize 0.
                    if (record != null && (values = parseValues(split[1])) != null) {
                        record.costMs = values[0];
                        record.dataSize = values[1];
                    } else {
                        record = null;
                    }
                    if (record != null) {
                        records.add(record.toJsonString());
                    }
                }
            }
        } catch (Exception ex) {
            CommonLogger.logThrowable(ex);
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    CommonLogger.logThrowable(e);
                }
            }
            if (raf != null) {
                IoHelper.closeQuietly(raf);
            }
            if (reader != null) {
                IoHelper.closeQuietly(reader);
            }
            // The companion lock file is removed after reading, once the lock has been released.
            if (cacheLockFile != null) {
                cacheLockFile.delete();
            }
        }

        return records;
    }

    /**
     * Adds the given records to the totals already stored in filePath; records with an empty key,
     * a non-positive costMs or a negative dataSize are ignored, and any Throwable is logged and
     * leaves the file unwritten.
     */
    public static void mergeRecords(String filePath, BaseRecord[] records) {
        if (records.length <= 0 || TextUtils.isEmpty(filePath)) {
            return;
        }
        File cacheFile = null;
        FileLock lock = null;

        RandomAccessFile outStream = null;
        {
            try {
                cacheFile = new File(filePath + StringDecoder.decode("").intern());
                IoHelper.ensureFile(cacheFile);
                outStream = new RandomAccessFile(cacheFile, StringDecoder.decode("").intern());
                lock = outStream.getChannel().lock();
                // The existing totals are read while the lock is held, so the read-add-write
                // sequence is not interleaved with another locked merge.
                HashMap<String, String> caches = readMap(filePath);
                // add the new values to the ones already stored under the same key
                for (BaseRecord tmp : records) {
                    if (tmp == null) {
                        continue;
                    }

                    // Each record is cast to PerfRecord, so a record of another BaseRecord type
                    // throws and ends the whole merge in the catch block.
                    String sessionKey = serializeKey((PerfRecord) tmp);
                    long duration = ((PerfRecord) tmp).costMs;
                    long flow = ((PerfRecord) tmp).dataSize;
                    if (TextUtils.isEmpty(sessionKey) || duration <= 0 || flow < 0) {
                        continue;
                    }
                    String cache = caches.get(sessionKey);
                    if (TextUtils.isEmpty(cache)) {
                        caches.put(sessionKey, duration + StringDecoder.decode("").intern() + flow);
                    } else {
                        long[] values = parseValues(cache);
                        // For example a stored value of 120 and 50 plus a record with costMs 30
                        // and dataSize 10 becomes 150 and 60; a stored value with a non-positive
                        // duration or negative size is replaced by the new record alone.
                        if (values != null && values[0] > 0 && values[1] >= 0) {
                            caches.put(sessionKey, (duration + values[0]) + StringDecoder.decode("").intern() + (flow + values[1]));
                        } else {
                            caches.put(sessionKey, duration + StringDecoder.decode("").intern() + flow);
                        }
                    }

                }
                // The file is rewritten from the full map, so entries not touched by these records
                // are carried over unchanged.
                writeMap(filePath, caches);

            } catch (Throwable e) {
                CommonLogger.logInfo(StringDecoder.decode("").intern());
            } finally {
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        CommonLogger.logThrowable(e);
                    }
                }
                if (outStream != null) {
                    IoHelper.closeQuietly(outStream);
                }
            }
        }
    }

    /**
     * Joins channel, sessionId, level and status into the record key; parseRecord splits this form
     * back into four fields, and StatsCacheManager uses the same key for deduplication in memory.
     */
    public static String serializeKey(PerfRecord record) {
        return record.channel + StringDecoder.decode("").intern() + record.sessionId + StringDecoder.decode("").intern() + record.level + StringDecoder.decode("").intern() + record.status;
    }

    /**
     * Replaces the file contents with one key-separator-value line per map entry; an empty or null
     * map returns early and leaves any existing file in place.
     */
    private static void writeMap(String filePath, HashMap<String, String> param) {
        if (TextUtils.isEmpty(filePath) || param == null || param.size() == 0) {
            return;
        }
        File path = new File(filePath);
        // The old file is deleted first so the new contents never append to stale lines.
        if (path.exists()) {
            path.delete();
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(path));
            Set<String> keys = param.keySet();
            // Lines come out in HashMap iteration order, so the line order in the file is
            // unspecified.
            for (String key : keys) {
                String value = param.get(key);
                writer.write(key + StringDecoder.decode("").intern() + value);
                writer.newLine();
            }
        } catch (Exception e) {
            CommonLogger.logThrowable(e);
        } finally {
            if (writer != null) {
                IoHelper.closeQuietly(writer);
            }
        }
    }

    /**
     * Loads key-value lines into a map; lines lacking either part are skipped and a repeated key
     * keeps the value from its last line.
     */
    private static HashMap<String, String> readMap(String path) {
        HashMap<String, String> ret = new HashMap<String, String>();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return ret;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] split = line.split(StringDecoder.decode("").intern());
                if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                    ret.put(split[0], split[1]);
                }
            }
        } catch (Exception e) {
            CommonLogger.logThrowable(e);
        } finally {
            if (reader != null) {
                IoHelper.closeQuietly(reader);
            }
        }
        return ret;
    }

    /**
     * Parses the two numeric fields of a stored value; a parse failure returns null, while fewer
     * than two fields returns {0, 0}.
     */
    private static long[] parseValues(String values) {
        long[] ret = new long[2];
        try {
            String[] split = values.split(StringDecoder.decode("").intern());
            if (split.length >= 2) {
                ret[0] = Long.parseLong(split[0].trim());
                ret[1] = Long.parseLong(split[1].trim());
            }
        } catch (Exception ex) {
            CommonLogger.logThrowable(ex);
            ret = null;
        }
        return ret;
    }

    /**
     * Rebuilds a PerfRecord from a key made by serializeKey, requiring at least four non-empty
     * fields; channel, level and status must be integers.
     */
    private static PerfRecord parseRecord(String recordKey) {
        PerfRecord ret = null;
        try {
            String[] split = TextUtils.isEmpty(recordKey) ? null : recordKey.split(StringDecoder.decode("").intern());
            if (split != null && split.length >= 4) {
                if (!(TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1]) || TextUtils.isEmpty(split[2]) || TextUtils.isEmpty(split[3]))) {
                    ret = new PerfRecord();
                    ret.channel = Integer.parseInt(split[0]);
                    ret.sessionId = split[1];
                    ret.level = Integer.parseInt(split[2]);
                    ret.status = Integer.parseInt(split[3]);
                }
            }
        } catch (Exception ex) {
            CommonLogger.logInfo(StringDecoder.decode("").intern());
        }

        return ret;
    }
}
