package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

/**
 * The GTC key/value store (the schema of {@link ExtraTable}), keyed by int, with the values that are read
 * often kept in fields: 4 remote cid, 6 last log report, 7 logs, 9 local cid, 15 last device-info report.
 */
public class LocalStore extends ExtraTable {
    public String remoteClientId;
    public long lastReportTime;
    public String logs;
    public String localClientId;
    public long lastDeviceInfoTime;

    public boolean save(int key, String value) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), key);
        values.put(StringDecoder._se_v1("").intern(), value);
        return replace(null, values) != -1;
    }

    public boolean save(int key, long value) {
        return save(key, String.valueOf(value));
    }

    /** Stores the logs and keeps them in the field, also when they can't be written. */
    public void setLogs(String value) {
        save(7, value);
        logs = value;
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        String keyCol = StringDecoder._se_v1("").intern();
        String valueCol = StringDecoder._se_v1("").intern();
        try {
            cursor = query(new String[]{keyCol, valueCol}, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(1);
                switch (cursor.getInt(0)) {
                    case 4:
                        remoteClientId = value;
                        break;
                    case 6:
                        lastReportTime = Long.parseLong(value);
                        break;
                    case 7:
                        logs = value;
                        break;
                    case 9:
                        localClientId = value;
                        break;
                    case 15:
                        lastDeviceInfoTime = Long.parseLong(value);
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
