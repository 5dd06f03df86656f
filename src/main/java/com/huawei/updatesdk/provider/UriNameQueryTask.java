/*
 * Runs off the main thread to read one string value from a content provider URI, then publishes it
 * to OtaUpdateConfig and stores it with a timestamp in KeyValueStore under the given key.
 * doInBackground returns the value, or null when the URI is empty, the query gives no cursor or no
 * rows, or an Exception occurs before the read. The cursor is closed on every path, and a failure
 * to close it is only logged.
 */
package com.huawei.updatesdk.provider;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.common.storage.KeyValueStore;
import com.huawei.updatesdk.framework.base.app.AppContext;
import com.huawei.updatesdk.log.UpdateLogger;
import com.huawei.updatesdk.framework.log.impl.core.output.Logger2;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;

public class UriNameQueryTask extends AsyncTask<Void, Void, String> {
    private String cacheKey;
    private String uriString;

    public UriNameQueryTask(String uriString, String cacheKey) {
        this.uriString = uriString;
        this.cacheKey = cacheKey;
    }

    @Override
    public String doInBackground(Void... voidArr) {
        String value = null;
        String closeFailedMessage = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // A null or empty URI returns at once, without any query.
        if (TextUtils.isEmpty(this.uriString)) {
            return null;
        }
        Uri uri = Uri.parse(this.uriString);
        Cursor cursor = null;
        try {
            cursor = AppContext.getInstance().getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                UpdateLogger.logError(tag, StringDecoder._se_v1("").intern());
            } else if (cursor.moveToFirst()) {
                // If the column is missing, getColumnIndex returns -1 and getString throws, so the
                // catch below logs the error and null is returned.
                value = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                OtaUpdateConfig.getInstance().setResult(value);
                // The timestamp and the value are both written under the same cacheKey, with the
                // timestamp written first.
                KeyValueStore.getInstance().putLong(this.cacheKey, System.currentTimeMillis());
                KeyValueStore.getInstance().putString(this.cacheKey, value);
            } else {
                UpdateLogger.logError(tag, StringDecoder._se_v1("").intern());
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception unused) {
                    Logger2.logError(tag, closeFailedMessage);
                }
            }
        } catch (Exception e) {
            UpdateLogger.logError(tag, StringDecoder._se_v1("").intern() + e.toString());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception unused2) {
                    Logger2.logError(tag, closeFailedMessage);
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception unused3) {
                    Logger2.logError(tag, closeFailedMessage);
                }
            }
            throw th;
        }
        return value;
    }
}
