/*
 * Caches event records in length-prefixed files and uploads them later. add groups event records
 * by channel into the map supplied through setMessages, and sendAll hands each channel's records
 * to writeRecords. writeRecords appends each record, encoded by encodePayload, as a header, a
 * length and a payload while it holds a lock on a sibling file. flushFiles takes the files listed
 * by aq.b and reads each one back through readPayloads and decodePayload under the same kind of
 * lock, then passes the strings to upload and deletes the file. setMessages must run before add or
 * sendAll, because both return at once while the map is null.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.am;
import com.xiaomi.push.aq;
import com.xiaomi.push.ga;
import com.xiaomi.push.jd;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.upload.StatsManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class FileCache implements CacheStore {
    /**
     * Records waiting to be written, keyed by the channel number as a string; setMessages supplies
     * it, add fills it and sendAll clears it.
     */
    private HashMap<String, ArrayList<BaseRecord>> messageMap;

    public Context context;

    public FileCache(Context context) {
        this.context = context;
    }
    
    /**
     * Turns one stored payload back into a string. With the stats config disabled, the bytes go
     * straight to am.b; otherwise the secret from aq.a is turned into key bytes, ga.a is applied
     * with them, and the result is Base64-decoded before am.b. A missing secret or key, or any
     * listed crypto exception, gives null, which readPayloads skips.
     */
    private String decodePayload(byte[] encBytes) {
        // An empty payload gives null at once; readPayloads never passes one, since it rejects
        // lengths of zero or less.
        if (encBytes.length <= 0) {
            return null;
        }
        if (!StatsManager.getInstance(context).getConfig().enabled) {
            return am.b(encBytes);
        }

        String secret = aq.a(context);
        if (TextUtils.isEmpty(secret)) {
            return null;
        }

        byte[] secretBtyes = aq.a(secret);
        if (secretBtyes == null || secretBtyes.length <= 0) {
            return null;
        }

        try {
            return am.b(Base64.decode(ga.a(secretBtyes, encBytes), Base64.NO_WRAP));
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException
                | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
            b.a(e);
        }
        return null;
    }
    
    /**
     * Returns the payloads of a file in the layout writeRecords produces, in file order. Records
     * before the first short or malformed one are kept and those after it are lost; an exception
     * also ends the read and returns what was gathered so far.
     */
    private List<String> readPayloads(String cacheFile) {
        List<String> payloads = new ArrayList<>();

        FileInputStream in = null;
        byte headBuf[] = new byte[4];
        byte lenBuf[] = new byte[4];
        int nread = 0;
        int len = 0;
        byte[] buf = null;
        try {
            in = new FileInputStream(new File(cacheFile));
            // each record: magic header, 4-byte length, payload; stop at the first malformed one
            for (;;) {
                nread = in.read(headBuf);
                // End of file exactly at a record boundary is the normal way out of the loop.
                if (nread == -1) {
                    break;
                }
                // The four header bytes, passed through d.a, must equal the constant that
                // writeRecords writes through d.a; anything else ends the usable data.
                if (nread != 4
                        || com.xiaomi.push.d.a(headBuf) != -573785174) {
                    b.d(StringDecoder._se_v1("").intern());
                    break;
                }

                nread = in.read(lenBuf);
                if (nread == -1) {
                    break;
                }
                if (nread != 4) {
                    b.d(StringDecoder._se_v1("").intern());
                    break;
                }

                len = com.xiaomi.push.d.a(lenBuf);
                // writeRecords never stores a payload over 4096 bytes, so a length outside 1 to
                // 4096 marks the record as corrupt; a length of 5000, for example, stops the read.
                if (len <= 0 || len > 4096) {
                    b.d(StringDecoder._se_v1("").intern());
                    break;
                }

                buf = new byte[len];
                nread = in.read(buf);
                // A single read that returns fewer than len bytes, as at a truncated end of file,
                // also stops the loop.
                if (nread != len) {
                    b.d(StringDecoder._se_v1("").intern());
                    break;
                }

                String payload = decodePayload(buf);
                // Payloads that decode to null or empty are dropped without ending the loop.
                if(!TextUtils.isEmpty(payload)){
                    payloads.add(payload);
                }
            }

        } catch (Exception e) {
            b.a(e);
        } finally {
            jd.a(in);
        }

        return payloads;
    }

    /**
     * Releases the lock only if one was taken and is still valid, so it can follow a failed or
     * partial lock attempt; fileOut goes to jd.a either way.
     */
    private static void releaseLock(RandomAccessFile fileOut, FileLock fileLock) {
        if (null != fileLock && fileLock.isValid()) {
            try {
                fileLock.release();
            } catch (IOException e) {
                b.a(e);
            }
        }
        jd.a(fileOut);
    }

    /**
     * Appends the records to the first usable cache file.
     *
     * @return the records that did not fit, or null
     */
    private BaseRecord[] writeRecords(BaseRecord[] records) {
        BufferedOutputStream out = null;
        // records[0] only supplies the channel for the file name, so the array must be non-empty
        // with a non-null first entry; sendAll checks this before its first call.
        BaseRecord record = records[0];
        RandomAccessFile fileOut = null;
        String filePath = null;
        FileLock fileLock = null;
        
        File externalFilesDir = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
        String type = String.valueOf(record.channel);
        if (externalFilesDir != null) {
            // Up to 100 names, the channel followed by 0 to 99, are tried in order, and the first
            // one aq.a accepts is used; for channel 3 the names run 30, 31 and so on.
            for (int i = 0; i < 100; i++) {
                String tempPath = externalFilesDir.getAbsolutePath() + File.separator + type + i;
                if (aq.a(context, tempPath)) {
                    filePath = tempPath;
                    break;
                }
            }
        }
        // With no external directory or no accepted name, null tells sendAll there is nothing to
        // retry, so these records are not written.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            // a sibling lock file guards the cache file while writing
            File file = new File(new StringBuilder(filePath).append(StringDecoder._se_v1("").intern()).toString());
            
            jd.b(file);
            
            fileOut = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            // lock() blocks until the lock is held, and it stays held for the whole append.
            fileLock = fileOut.getChannel().lock();
            
            // Append mode keeps earlier records and adds the new ones after them.
            out = new BufferedOutputStream(new FileOutputStream(new File(filePath), true));
            int index = 0;
            for (; index < records.length; index++) {
                BaseRecord item = records[index];
                if (item != null) {
                    byte[] buf = encodePayload(item.toJsonString());
                    // Only payloads of 1 to 4096 bytes are written, matching the limit
                    // readPayloads enforces; others are logged and skipped, and null entries are
                    // skipped silently.
                    if (buf != null && buf.length > 0 && buf.length <= 4096) {
                        // When aq.a fails for this file, the records from this index on are
                        // returned for sendAll to pass back in; with 10 records and a failure at
                        // index 6, a 4-entry array holding records 6 to 9 comes back.
                        if (!aq.a(context, filePath)) {
                            BaseRecord[] newArray = new BaseRecord[records.length - index];
                            System.arraycopy(records, index, newArray, 0, newArray.length);
                            return newArray;
                        }
                        // Header, length, then payload, the order readPayloads expects; flushing
                        // after each record keeps complete records on disk if a later write fails.
                        out.write(com.xiaomi.push.d.a(-573785174));
                        out.write(com.xiaomi.push.d.a(buf.length));
                        out.write(buf);
                        out.flush();
                        continue;
                    }
                    b.d(StringDecoder._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            b.a(StringDecoder._se_v1("").intern(), e);
            // After an exception no leftovers are returned, so sendAll stops writing this channel.
            return null;
        } finally {
            jd.a(out);
            // Runs on every path, including the early return of leftover records.
            releaseLock(fileOut, fileLock);
        }
        return null;
    }

    /**
     * With the stats config disabled the string only goes through am.c; otherwise the am.c bytes
     * are Base64-encoded and passed to ga.b with the key bytes. Empty input, a missing secret, or
     * encoded or key bytes of one byte or less give null, which writeRecords skips.
     */
    private byte[] encodePayload(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }

        if (!StatsManager.getInstance(context).getConfig().enabled) {
            return am.c(payload);
        }

        String secret = aq.a(context);
        byte[] pBytes = am.c(payload);
        if (TextUtils.isEmpty(secret) || null == pBytes || pBytes.length <= 1) {
            return null;
        }

        byte[] secretBtyes = aq.a(secret);
        if (secretBtyes == null || secretBtyes.length <= 1) {
            return null;
        }

        try {
            return ga.b(secretBtyes, Base64.encode(pBytes, Base64.NO_WRAP));
        } catch (Exception e) {
            b.a(e);
        }
        return null;
    }

    @Override
    public final void flushFiles() {
        String dir = StringDecoder._se_v1("").intern();
        String cacheName = StringDecoder._se_v1("").intern();
        aq.a(context, dir, cacheName);
        File[] listFiles = aq.b(context, cacheName);
        if (listFiles == null || listFiles.length <= 0) {
            return;
        }

        RandomAccessFile fileOut = null;
        FileLock fileLock = null;
        File lockFile = null;
        for (File file : listFiles) {
            if (file == null) {
                releaseLock(fileOut, fileLock);
                if (lockFile != null) {
                    lockFile.delete();
                }
            } else {
                try {
                    // oversized cache files are reported and dropped
                    if (file.length() > 5242880) {

                        b.d(new StringBuilder(StringDecoder._se_v1("").intern()).append(file.getName()).append(StringDecoder._se_v1("").intern()).append(file.length()).toString());
                        String fileName = file.getName();
                        String fileSize = Formatter.formatFileSize(context, file.length());
                        EventRecord eventRecord = StatsManager.getInstance(context).createEventRecord(new StringBuilder(StringDecoder._se_v1("").intern())
                            .append(fileName).append(StringDecoder._se_v1("").intern()).append(fileSize).toString());
                        
                        List<String> payloads = new ArrayList<String>();
                        payloads.add(eventRecord.toJsonString());
                        this.upload(payloads);
                        
                        file.delete();
                    } else {
                        String filePath = file.getAbsolutePath();
                        lockFile = new File(filePath + StringDecoder._se_v1("").intern());
                        
                        jd.b(lockFile);
                        
                        fileOut = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
                        fileLock = fileOut.getChannel().lock();
                        
                        List<String> payloads = readPayloads(filePath);
                        this.upload(payloads);
                        // The file is deleted even when reading stopped early, so records after a
                        // corrupt one are discarded.
                        file.delete();
                    }
                } catch (Exception e) {
                    b.a(e);
                } finally {
                    // Releases the lock and removes the lock file after each file, whether the
                    // upload succeeded or not.
                    releaseLock(fileOut, fileLock);
                    if (lockFile != null) {
                        lockFile.delete();
                    }
                }
            }
        }
    }
    
    @Override
    public final void add(BaseRecord record) {
        if (!(record instanceof EventRecord)) {
            return;
        }
        if (messageMap == null) {
            return;
        }
        EventRecord eventRecord = (EventRecord) record;
        String key = String.valueOf(eventRecord.channel);
        ArrayList<BaseRecord> list = messageMap.get(key);
        if (list == null) {
            list = new ArrayList<BaseRecord>();
        }
        list.add(eventRecord);

        // put is needed because a newly created list is not yet in the map.
        messageMap.put(key, list);
    }
    
    @Override
    public final void setMessages(HashMap<String, ArrayList<BaseRecord>> messageMap) {
        this.messageMap = messageMap;
    }
    
    /**
     * flushFiles calls this with one file's payloads or with a single size-report event.
     */
    public void upload(List<String> list) {
        aq.a(context, list);
    }
    @Override
    public final void sendAll() {
        if (messageMap == null){
            return;
        }
        if (messageMap.size() > 0) {
            for (String key : messageMap.keySet()) {
                ArrayList<BaseRecord> list = messageMap.get(key);
                if (list != null && list.size() > 0) {
                    BaseRecord[] records = new BaseRecord[list.size()];
                    list.toArray(records);
                    if (records.length == 0 || null == records[0]) {
                        b.a(StringDecoder._se_v1("").intern());
                    } else {
                        // keep writing what is left over until every record is stored or no file is usable
                        do {
                            // Each pass gets back only the records left after the last usable
                            // file; the loop ends on null, an empty array, or leftovers whose
                            // first entry is null, since writeRecords needs a non-null first
                            // record.
                            records = writeRecords(records);
                        } while (records != null && records.length > 0 && null != records[0]);
                    }
                }
            }
        }
        messageMap.clear();
    }
}
