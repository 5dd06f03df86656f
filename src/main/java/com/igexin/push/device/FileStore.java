/*
 * Stores and reads small push-related records in files. The info file at PushConfig.infoFilePath
 * holds one RC4-encrypted record of fields joined by a separator. writeInfoFile writes it, and
 * readStoredValue, readStoredTimestamp and readSecondField decrypt it with the same key and pick
 * fields by index. A second, plain-text file under the app's files directory collects call
 * timestamps: saveThrottled appends at most one per second through writeFileLocked, and
 * readAllRecords turns them into formatted lines, with LOCK serializing those writes and the read.
 * Other helpers read a plain cache file, gather records from a directory of per-package files, and
 * try several derived keys to decrypt the record for an identifier.
 */
package com.igexin.push.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.crypto.Rc4Cipher;
import com.igexin.log.BaseWorker;
import com.igexin.common.base.task.TaskManager;
import com.igexin.common.util.KeyDerivation;
import com.igexin.push.config.ConfigFlags;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.store.FileProperties;
import com.igexin.push.task2.BaseTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class FileStore {

    private static final String EMPTY_PLACEHOLDER;
    private static final String EMPTY_TEXT;
    /**
     * Monitor shared by writeFileLocked and readAllRecords, so an append never interleaves with a
     * full read of the timestamp file.
     */
    private static final Object LOCK;
    private static String cachedValue;

    static {
        LOCK = new Object();
        EMPTY_PLACEHOLDER = "";
        EMPTY_TEXT = "";
        cachedValue = "";
    }

    /**
     * Builds the info record from PushConfig and overwrites the info file with its RC4 encryption.
     * The fields are prefix+timestamp, appId, clientId and switch state, so splitting on the same
     * separator gives appId at index 1 and clientId at index 2. Failures are only logged, never
     * thrown.
     */
    public static void writeInfoFile() {
        String separator = StringDecoder._se_v1("").intern();
        FileOutputStream fos = null;
        try {
            File file = new File(PushConfig.infoFilePath);
            // A missing file is created first; if creation fails the method logs and returns
            // without writing anything.
            if (!file.exists() && !file.createNewFile()) {
                BaseWorker.log(StringDecoder._se_v1("").intern() + file.toString() + StringDecoder._se_v1("").intern());
                return;
            }
            // Opened without append, so each call replaces the previous record rather than adding
            // to it.
            fos = new FileOutputStream(PushConfig.infoFilePath);

            // Fields joined by the separator, then encrypted with the configured key
            StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
            builder.append(PushConfig.infoPrefix);
            builder.append(PushConfig.infoTimestamp);
            builder.append(separator);
            builder.append(PushConfig.appId);
            builder.append(separator);
            builder.append(PushConfig.clientId);
            builder.append(separator);
            PushContext.Holder.getInstance();
            builder.append(PushContext.getPushSwitchState(PushConfig.appContext));

            String rawText = builder.toString();
            // Encrypted with PushConfig.encryptionKey; every reader here decrypts with that key,
            // so changing it makes existing files unreadable to them.
            byte[] encrypted = Rc4Cipher.crypt(rawText.getBytes(), PushConfig.encryptionKey);
            fos.write(encrypted);
        } catch (Exception e) {
            BaseWorker.log(StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Delegates to writeFileLocked: a null context or data is ignored there, empty data truncates
     * the file, and anything else is appended.
     */
    public static void saveFile(Context context, String data) {
        writeFileLocked(context, data);
    }

    /**
     * Opens the path in append or overwrite mode and writes the bytes. Every exception, including
     * one from close, is swallowed, so callers cannot tell whether the write happened.
     */
    public static void writeBytes(byte[] bytes, String path, boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(path), append);
            fos.write(bytes);
        } catch (Exception ignored) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * True only when the FileProperties flag reads false and the SdkInitSwitch is also off; either
     * one being on returns false.
     */
    public static boolean isDisabled(Context context) {
        boolean fileValue = FileProperties.getInstance().getBoolean(StringDecoder._se_v1("").intern(), new boolean[0]);
        return !fileValue && !new SdkInitSwitch(context).isSwitchOn();
    }

    /**
     * Returns the whole file read in 1024-byte chunks, or null when the file is missing or reading
     * throws. An existing empty file yields a zero-length array, not null.
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.exists()) {
            BaseWorker.log(StringDecoder._se_v1("").intern() + path + StringDecoder._se_v1("").intern());
            return null;
        }

        byte[] buffer = new byte[1024];
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;

        try {
            fis = new FileInputStream(path);
            baos = new ByteArrayOutputStream();

            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            result = baos.toByteArray();
        } catch (Exception e) {
            BaseWorker.log(StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            IOUtils.close(fis);
            IOUtils.close(baos);
        }

        return result;
    }

    /**
     * Decrypts the info file and returns its third field (index 2). Null comes back when the file
     * is missing, there are fewer than three fields, the field equals a sentinel string, or
     * decrypting or splitting throws. For decrypted fields A, B, C the result is C.
     */
    public static String readStoredValue() {
        String first = null;
        try {
            String filePath = PushConfig.infoFilePath;
            byte[] bytes = readBytes(filePath);
            if (bytes == null) {
                BaseWorker.log(StringDecoder._se_v1("").intern());
                return null;
            }

            byte[] decrypted = Rc4Cipher.decrypt(bytes, PushConfig.encryptionKey);
            String[] parts = new String(decrypted).split(StringDecoder._se_v1("").intern());
            if (parts.length > 2) {
                first = parts[2];
                if (first != null) {
                    // A stored sentinel value is treated as absent and reported as null.
                    if (first.equals(StringDecoder._se_v1("").intern())) {
                        first = null;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        String logMsg = StringDecoder._se_v1("").intern() + first;
        BaseWorker.log(logMsg);
        return first;
    }

    /**
     * Returns null when the directory is missing or anything throws, and an empty list when
     * listFiles gives null. Each qualifying file is read, decrypted with this app's key and split;
     * when it has at least three fields, parts[2] and parts[1] go into a JSONObject under two
     * keys.
     */
    public static List<JSONObject> loadPackageRecords(String dirPath) {
        List<JSONObject> result = new ArrayList<>();

        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                return null;
            }

            File[] files = dir.listFiles();
            if (files == null) {
                return result;
            }

            for (File file : files) {
                // indexOf > 0 requires the marker to appear but not at position 0; four exact
                // names are excluded as well.
                if (file != null && file.isFile()
                        && file.getName().indexOf(StringDecoder._se_v1("").intern()) > 0
                        && !file.getName().equals(StringDecoder._se_v1("").intern())
                        && !file.getName().equals(StringDecoder._se_v1("").intern())
                        && !file.getName().equals(StringDecoder._se_v1("").intern())
                        && !file.getName().equals(StringDecoder._se_v1("").intern())) {

                    file.getName();
                    // File name without its three-character suffix is the package name
                    String packageName = file.getName().substring(0, file.getName().length() - 3);
                    if (isPackageInstalled(packageName)) {
                        // Files belonging to the calling app itself are skipped, as are those of
                        // packages not installed.
                        if (!PushConfig.appContext.getPackageName().equals(packageName)) {
                            byte[] buffer = new byte[1024];
                            ByteArrayOutputStream baos = null;
                            FileInputStream fis = null;
                            byte[] content = null;

                            try {
                                fis = new FileInputStream(file);
                                baos = new ByteArrayOutputStream();
                                int len;
                                while ((len = fis.read(buffer)) != -1) {
                                    baos.write(buffer, 0, len);
                                }
                                content = baos.toByteArray();
                            } catch (Exception e) {
                                BaseWorker.log(StringDecoder._se_v1("").intern() + packageName + StringDecoder._se_v1("").intern() + e.toString());
                            } finally {
                                // An IOException from close here escapes to the outer Throwable
                                // catch, which makes the whole method return null rather than a
                                // partial list.
                                if (fis != null) fis.close();
                                if (baos != null) baos.close();
                            }

                            // An unreadable file is only logged and skipped; the loop goes on with
                            // the next file.
                            if (content == null) {
                                BaseWorker.log(StringDecoder._se_v1("").intern() + packageName + StringDecoder._se_v1("").intern());
                                continue;
                            }

                            byte[] decrypted = Rc4Cipher.decrypt(content, PushConfig.encryptionKey);
                            String[] parts = new String(decrypted).split(StringDecoder._se_v1("").intern());
                            // Files with fewer than three fields are dropped silently, and a JSON
                            // failure drops only that one record.
                            if (parts.length > 2) {
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put(StringDecoder._se_v1("").intern(), parts[2]);
                                    obj.put(StringDecoder._se_v1("").intern(), parts[1]);
                                    result.add(obj);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Appends the current time to the timestamp file unless ConfigFlags disables it or the
     * previous accepted call was under 1000 ms ago. For example, with lastSaveTime 10,000 a call
     * at 10,800 (elapsed 800) is skipped and one at 11,000 (elapsed 1000) proceeds.
     */
    public static void saveThrottled(final Context ctx) {
        if (!ConfigFlags.recordSaveEnabled) {
            BaseWorker.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        // Captured once and made final, so the stored value is the time of this call, not the time
        // the task runs.
        final long now = System.currentTimeMillis();
        long elapsed = now - PushConfig.lastSaveTime;
        if (elapsed < 1000L) {
            BaseWorker.logFormat(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        // Updated before the write is scheduled, so the one-second window starts even if the write
        // later fails.
        PushConfig.lastSaveTime = now;
        // Once initialized, the write goes through TaskManager; before that, a new thread is
        // started for it.
        if (PushConfig.initialized) {
            TaskManager.getInstance().schedule(new BaseTask() {
                @Override
                public final void execute() {
                    saveFile(ctx, String.valueOf(now));
                }
            }, false, true);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public final void run() {
                saveFile(ctx, String.valueOf(now));
            }
        }).start();
    }

    /**
     * The target path is the files directory plus a decoded suffix. Writing happens under LOCK so
     * it cannot overlap readAllRecords' read.
     */
    private static void writeFileLocked(Context context, String content) {
        if (context == null || content == null) return;

        String filePath = context.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
        synchronized (LOCK) {
            // Empty content truncates the file, anything else is appended
            if (content.length() == 0) {
                writeBytes(content.getBytes(), filePath, false);
            } else {
                // Each non-empty entry gets a terminator, which readAllRecords strips from the end
                // and splits on.
                content = content + StringDecoder._se_v1("").intern();
                writeBytes(content.getBytes(), filePath, true);
            }
        }
    }

    /**
     * Reads the whole cache file and decodes it with a decoded charset name. Returns null when the
     * file is missing; any exception, such as an unsupported charset, is logged and also leaves
     * null.
     */
    public static String readCachedString() {
        String prefix = StringDecoder._se_v1("").intern();
        String result = null;

        try {
            String cachePath = PushConfig.cacheFilePath;
            BaseWorker.log(prefix + PushConfig.cacheFilePath);
            byte[] bytes = readBytes(PushConfig.cacheFilePath);
            if (bytes == null) {
                BaseWorker.log(StringDecoder._se_v1("").intern());
                return null;
            }

            String charset = StringDecoder._se_v1("").intern();
            result = new String(bytes, charset);
            BaseWorker.log(StringDecoder._se_v1("").intern() + result);
        } catch (Exception e) {
            BaseWorker.log(prefix + e.toString());
        }

        return result;
    }

    /**
     * getExternalFilesDir can return null, and string concatenation then produces the text "null"
     * followed by the suffix.
     */
    public static String getExternalDirPath(Context context) {
        File extDir = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
        return extDir + StringDecoder._se_v1("").intern();
    }

    /**
     * Reads the file named from the identifier, tries each candidate key in order, and keeps the
     * first decryption that matches a decoded regex. It returns the fourth field (index 3), or
     * null when the file is missing, no key matches, there are fewer than four fields, the value
     * is a sentinel, or anything throws.
     */
    public static String readDecodedField(String identifier) {
        String value;
        try {
            String path = StringDecoder._se_v1("").intern()
                    + identifier
                    + StringDecoder._se_v1("").intern();

            byte[] bytes = readBytes(path);
            if (bytes == null) {
                return null;
            }

            // Candidate keys, tried in order until one yields a well-formed record
            List<String> keys = new ArrayList<>();
            String key1 = KeyDerivation.derive(StringDecoder._se_v1("").intern());
            String key2 = KeyDerivation.derive(EMPTY_TEXT);

            // A key derived from keySeed is tried first only when key1 is non-null and the
            // configured key equals key1 or key2. If encryptionKey is null the equals call throws,
            // which the outer catch turns into null.
            if (key1 != null && (key1.equals(PushConfig.encryptionKey) || PushConfig.encryptionKey.equals(key2))) {
                if (!TextUtils.isEmpty(PushConfig.keySeed)) {
                    keys.add(KeyDerivation.derive(PushConfig.keySeed));
                }
            }

            // Fixed order after that: configured key, key2, another derived key, key1, then a key
            // from DeviceInfoProvider when present. Duplicates are possible and only cost an extra
            // decryption.
            keys.add(PushConfig.encryptionKey);
            keys.add(key2);
            keys.add(KeyDerivation.derive(StringDecoder._se_v1("").intern()));
            keys.add(key1);

            String keySource = DeviceInfoProvider.getKeySource();
            if (!TextUtils.isEmpty(keySource)) {
                keys.add(KeyDerivation.derive(keySource));
            }

            String pattern = StringDecoder._se_v1("").intern();
            String decoded = null;

            // A wrong key is detected only by its output failing the pattern, so the pattern is
            // the sole check that a key is right.
            for (String k : keys) {
                String candidate = new String(Rc4Cipher.decrypt(bytes, k));
                if (Pattern.matches(pattern, candidate)) {
                    decoded = candidate;
                    break;
                }
            }

            if (decoded == null) return null;

            // For a decoded record with fields a, b, c, d the result is d; a record with only
            // three fields gives null.
            String[] parts = decoded.split(StringDecoder._se_v1("").intern());
            if (parts.length <= 3) {
                return null;
            }
            value = parts[3];
        } catch (Exception e) {
            return null;
        }

        try {
            if (value != null && value.equals(StringDecoder._se_v1("").intern())) {
                return null;
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Decrypts the info file, drops a 7- or 20-character header, cuts at the first separator and
     * parses the rest as a long. Returns 0 when the file is missing or when substring or parsing
     * throws; for example, remaining text "12345" followed by a separator gives 12345.
     */
    public static long readStoredTimestamp() {
        long timestamp = 0L;
        try {
            String filePath = PushConfig.infoFilePath;
            byte[] bytes = readBytes(filePath);
            if (bytes == null) {
                BaseWorker.log(StringDecoder._se_v1("").intern());
                return 0L;
            }

            byte[] decrypted = Rc4Cipher.decrypt(bytes, PushConfig.encryptionKey);
            String raw = new String(decrypted);

            // Skip the fixed-length header that precedes the timestamp
            String token = StringDecoder._se_v1("").intern();
            // The token may appear anywhere in the text, not only at the start, to choose the
            // shorter header.
            if (raw.contains(token)) {
                // Text shorter than the header length makes substring throw, which the catch turns
                // into a result of 0.
                raw = raw.substring(7);
            } else {
                raw = raw.substring(20);
            }

            int idx = raw.indexOf(StringDecoder._se_v1("").intern());
            if (idx >= 0) {
                raw = raw.substring(0, idx);
            }

            long parsed = Long.parseLong(raw);
            timestamp = (parsed != 0L) ? parsed : 0L;
        } catch (Exception e) {
            BaseWorker.log(StringDecoder._se_v1("").intern() + e.toString());
        }

        String logMsg = StringDecoder._se_v1("").intern() + timestamp;
        BaseWorker.log(logMsg);
        return timestamp;
    }

    /**
     * Joins a formatted current date, clientId, appId, a fixed decoded field and extra, with the
     * separator between each.
     */
    private static String buildRecord(String extra) {
        String pattern = StringDecoder._se_v1("").intern();

        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        String timestamp = sdf.format(new Date());
        String sep = StringDecoder._se_v1("").intern();

        StringBuilder builder = new StringBuilder();
        builder.append(timestamp).append(sep);
        builder.append(PushConfig.clientId).append(sep);
        builder.append(PushConfig.appId).append(sep);
        builder.append(StringDecoder._se_v1("").intern()).append(sep).append(extra);

        return builder.toString();
    }

    /**
     * Overwrites the cache file with PushConfig.cacheData encoded in the decoded charset, and does
     * nothing when cacheData is null. A missing file is created first; if creation fails, nothing
     * is written.
     */
    public static void writeCacheFile() {
        String charset = StringDecoder._se_v1("").intern();
        if (PushConfig.cacheData == null) return;

        String cachePath = PushConfig.cacheFilePath;
        BaseWorker.log(StringDecoder._se_v1("").intern() + PushConfig.cacheFilePath);

        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        FileOutputStream fos = null;

        try {
            if (lock.writeLock().tryLock()) {
                File cacheFile = new File(PushConfig.cacheFilePath);
                if (!cacheFile.exists() && !cacheFile.createNewFile()) {
                    BaseWorker.log(StringDecoder._se_v1("").intern() + cacheFile.toString() + StringDecoder._se_v1("").intern());
                    return;
                }

                fos = new FileOutputStream(PushConfig.cacheFilePath);
                byte[] content = PushConfig.cacheData.getBytes(charset);
                new String(content, charset);
                fos.write(content);
            }
        } catch (Exception e) {
            BaseWorker.log(StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            lock.writeLock().unlock();
        }
    }

    /**
     * getPackageInfo throws for unknown packages; any exception counts as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (Exception ignored) {
        }
        return installed;
    }

    /**
     * Like readStoredValue but returns index 1. Because it starts from "", a record with fewer
     * than three fields returns "" rather than null; a missing file, a sentinel or a null field
     * gives null.
     */
    private static String readSecondField(String filePath) {
        String result = "";
        try {
            byte[] bytes = readBytes(filePath);
            if (bytes == null) {
                BaseWorker.log(StringDecoder._se_v1("").intern());
                return null;
            }

            byte[] decrypted = Rc4Cipher.decrypt(bytes, PushConfig.encryptionKey);
            String[] parts = new String(decrypted).split(StringDecoder._se_v1("").intern());
            if (parts.length > 2) {
                result = parts[1];
                if (result == null || result.equals(StringDecoder._se_v1("").intern())) {
                    result = null;
                }
            }
        } catch (Exception ignored) {
        }

        String logMsg = StringDecoder._se_v1("").intern() + result;
        BaseWorker.log(logMsg);
        return result;
    }

    private static String readSecondFieldFromPath(String filePath) {
        return readSecondField(filePath);
    }

    // Stores the client id XOR-masked with the configured key, Base64-encoded
    public static void storeEncodedX() {
        // Each clientId byte is XORed with the xorKey byte at the same index, so xorKey must be at
        // least as long as the clientId bytes or indexing throws. For example, 0x41 ^ 0x0F = 0x4E.
        byte[] idBytes = PushConfig.clientId.getBytes();
        byte[] xorResult = new byte[idBytes.length];
        for (int i = 0; i < idBytes.length; i++) {
            byte xByte = idBytes[i];
            byte keyByte = PushConfig.xorKey[i];
            xorResult[i] = (byte) (xByte ^ keyByte);
        }

        FileProperties.getInstance().putValue(
                StringDecoder._se_v1("").intern(),
                Base64.encodeToString(xorResult, Base64.DEFAULT));
    }

    /**
     * Passing empty content makes writeFileLocked truncate the timestamp file under LOCK.
     */
    public static void clearSavedFile() {
        writeFileLocked(PushConfig.appContext, "");
    }

    /**
     * Reads the timestamp file under LOCK and returns one formatted line per stored timestamp.
     * Each line holds the current time, clientId, appId, a fixed field and that timestamp's date.
     * Returns null when the file is missing or empty.
     */
    public static String readAllRecords() {
        String path = PushConfig.appContext.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
        try {
            byte[] bytes;
            synchronized (LOCK) {
                bytes = readBytes(path);
            }
            if (bytes == null) return null;

            String content = new String(bytes);
            if (TextUtils.isEmpty(content)) return null;

            String trimmed = content;
            // Removes a single trailing terminator so the split does not end in an empty segment.
            if (trimmed.endsWith(StringDecoder._se_v1("").intern())) {
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }

            String[] segments = trimmed.split(StringDecoder._se_v1("").intern());
            // Too many entries with the oldest older than a week: start over
            if (segments.length > 300) {
                long now = System.currentTimeMillis();
                long firstTimestamp = Long.parseLong(segments[0]);
                if (now - firstTimestamp > 604800000L) {
                    clearSavedFile();
                    return null;
                }
            }

            StringBuilder builder = new StringBuilder();

            for (String seg : segments) {
                // A non-numeric segment throws NumberFormatException; the catch below then clears
                // the whole file and returns null.
                long ts = Long.parseLong(seg);
                Date date = new Date(ts);
                String dateStr = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(date);

                String nowStr = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date());
                StringBuilder line = new StringBuilder();
                line.append(nowStr).append(StringDecoder._se_v1("").intern());
                line.append(PushConfig.clientId).append(StringDecoder._se_v1("").intern());
                line.append(PushConfig.appId).append(StringDecoder._se_v1("").intern());
                line.append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern());
                line.append(dateStr);

                builder.append(line.toString()).append(StringDecoder._se_v1("").intern());
            }

            if (builder.length() > 0) {
                // Drops the joiner appended after the last line, assuming it is a single
                // character.
                builder.deleteCharAt(builder.length() - 1);
            }

            return builder.toString();
        } catch (Throwable t) {
            BaseWorker.log(StringDecoder._se_v1("").intern() + t.toString());
            clearSavedFile();
        }
        return null;
    }

    /**
     * Creates the file if missing and then deletes it. It returns true unless something throws;
     * the result of delete is ignored, so true does not prove the file is gone.
     */
    public static boolean deleteMarkerFile() {
        try {
            File f = new File(StringDecoder._se_v1("").intern());
            if (!f.exists()) {
                f.createNewFile();
            }
            f.delete();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
