/*
 * Stores a timestamp, a duration and a count for each integer type in one table, and mirrors them
 * in in-memory sparse arrays. initCache fills the arrays from the stored rows. The put methods
 * write a row through replace and update the arrays only when replace does not return -1, so
 * memory changes only after a write that did not fail. The getters read memory only and return 0
 * for a type that was never loaded or written.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.i.logging.LogUtil;

public class TimestampTable extends AbstractTable {

    /**
     * Keyed by the integer type. Values go into the table as text and are parsed back to long in
     * initCache.
     */
    private SparseArray<Long> timestamps = new SparseArray<>();
    private SparseArray<Long> durations = new SparseArray<>();
    private SparseIntArray counts = new SparseIntArray();

    /**
     * Returns 0 when no timestamp is cached for the type, for example before initCache has run or
     * after a failed write.
     */
    public final long getTimestamp(int type) {
        Long result = timestamps.get(type);
        if (result == null) {
            return 0;
        }
        return result;
    }

    /**
     * The value is stored as a string column. If replace returns -1, the cache keeps its previous
     * value for this type.
     */
    public final void putTimestamp(int type, long value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), type);
        values.put(StringDecoder._se_v1("").intern(), String.valueOf(value));
        if (replace(null, values) != -1L) {
            timestamps.put(type, value);
        }
    }

    /**
     * Duration is stored as text and count as an int. Both cached values change together, and only
     * when replace does not return -1.
     */
    public final void putDurationAndCount(int type, long duration, int count) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), type);
        values.put(StringDecoder._se_v1("").intern(), String.valueOf(duration));
        values.put(StringDecoder._se_v1("").intern(), count);
        if (replace(null, values) != -1L) {
            this.durations.put(type, duration);
            this.counts.put(type, count);
        }
    }

    public final long getDuration(int type) {
        Long result = this.durations.get(type);
        if (result == null) {
            return 0;
        }
        return result;
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, which matches the 0 default of the other
     * getters.
     */
    public final int getCount(int type) {
        return this.counts.get(type);
    }

    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        String countCol = StringDecoder._se_v1("").intern();
        String durationCol = StringDecoder._se_v1("").intern();
        String timestampCol = StringDecoder._se_v1("").intern();
        String keyCol = StringDecoder._se_v1("").intern();
        try {
            // Requests the key, timestamp, duration and count columns. A null cursor leaves the
            // caches as they are.
            cursor = query(new String[]{keyCol, timestampCol, durationCol, countCol}, null, null);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                int key = cursor.getInt(cursor.getColumnIndex(keyCol));
                long timestamp;
                try {
                    // Long.parseLong throws when the stored text is null or not a number. Only
                    // this row's timestamp is skipped, and its duration and count still load.
                    timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex(timestampCol)));
                    timestamps.put(key, timestamp);
                } catch (Exception ignored) {

                }
                long duration;
                try {
                    duration = Long.parseLong(cursor.getString(cursor.getColumnIndex(durationCol)));
                    durations.put(key, duration);
                } catch (Exception ignored) {

                }
                int count = cursor.getInt(cursor.getColumnIndex(countCol));
                counts.put(key, count);
            }
        } catch (Exception e) {
            LogUtil.warn(e);
        } finally {
            // Closed in finally so the cursor is released on an early return or an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
