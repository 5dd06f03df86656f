/*
 * Stores any object under an id as serialized, encrypted, Base64 text with a write time, and reads
 * it back as a CacheEntry. save and load must mirror each other: save serializes, encrypts and
 * encodes, while load decodes, decrypts and deserializes. Content over a size limit is written to
 * a file in the app cache directory, named by a hex digest of the id plus a fixed suffix. The row
 * then holds a fixed marker, which load swaps for the file's contents.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.config.CacheEntry;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.LogHelper;

import java.io.File;

public class CacheTable extends AbstractTable {
    @Override
    public String getTableName() {
        return H7eed4a13._se_v1("").intern();
    }

    @Override
    public String createSql() {
        return H7eed4a13._se_v1("").intern();
    }

    /**
     * Returns true only when replace gives a row id other than -1; an exception from serializing,
     * encrypting, writing the file or writing the row is logged and gives false.
     */
    public final boolean save(final String id, Object value) {
        long rowId;
        try {
            byte[] reference = DeviceUtils.serialize(value);    // 序列化
            byte[] offset = SecureCryptTools.getInstance().encrypt(reference);
            String content = Base64.encodeToString(offset, Base64.DEFAULT);
            // 过大的内容写入缓存文件，表中只保存标记
            if (content.length() > 2087152L) {
                // load must build this file name the same way, or the marker row cannot find its
                // content.
                File offset2 = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H7eed4a13._se_v1("").intern(), (id + H7eed4a13._se_v1("").intern()).getBytes()));
                DeviceUtils.writeBytesToFile(content.getBytes(), offset2);
                content = H7eed4a13._se_v1("").intern();
            }
            ContentValues values = new ContentValues();
            values.put(H7eed4a13._se_v1("").intern(), id);
            // Save time in milliseconds, which load returns as the CacheEntry time so callers can
            // judge the entry's age.
            values.put(H7eed4a13._se_v1("").intern(), System.currentTimeMillis());
            values.put(H7eed4a13._se_v1("").intern(), content);
            rowId = replace(null, values);
        } catch (Throwable e) {
            LogHelper.warn(e);
            return false;
        }


        return rowId != -1;
    }

    /**
     * Returns null when no row matches the id or any step throws; errors are logged, not rethrown.
     */
    public final CacheEntry load(final String id) {
        // These two column names serve both as the query projection and in getColumnIndex below.
        String value = H7eed4a13._se_v1("").intern(), timestamp = H7eed4a13._se_v1("").intern();
        Cursor offset = null;
        CacheEntry entry = null;
        try {
            // The id goes in as a selection argument rather than being joined into the SQL text.
            offset = getReadableDatabase().query(H7eed4a13._se_v1("").intern(), new String[]{timestamp, value}, H7eed4a13._se_v1("").intern(), new String[]{String.valueOf(id)}, null, null, null);
            if (offset != null && offset.moveToNext()) {
                String content = offset.getString(offset.getColumnIndex(value));
                long time = offset.getLong(offset.getColumnIndex(timestamp));
                // The cursor is closed and cleared as soon as both values are read, so it is not
                // held open during file reading and decryption, and finally does not close it
                // twice.
                offset.close();
                offset = null;

                // 内容为标记时从缓存文件读取
                if (!TextUtils.isEmpty(content) && content.equals(H7eed4a13._se_v1("").intern())) {
                    File cacheDir = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H7eed4a13._se_v1("").intern(), (id + H7eed4a13._se_v1("").intern()).getBytes()));
                    // If the file is absent, the marker text itself goes on to decoding, and any
                    // resulting exception is caught and logged, giving null.
                    if (cacheDir.exists()) {
                        content = new String(DeviceUtils.readFileBytes(cacheDir));
                    }
                }

                // The reverse of save's order: Base64 decode, then decrypt, then deserialize.
                byte[] reference = Base64.decode(content, Base64.DEFAULT);
                byte[] offset2 = SecureCryptTools.getInstance().decrypt(reference);
                Object obj = DeviceUtils.deserialize(offset2);
                entry = new CacheEntry(obj, time);
            }
        } catch (Throwable e) {
            LogHelper.warn(e);
        } finally {
            if (offset != null) {
                offset.close();
            }
        }


        return entry;
    }
}
