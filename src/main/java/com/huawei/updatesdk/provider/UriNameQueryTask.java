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

    public UriNameQueryTask(String str, String str2) {
        this.uriString = str;
        this.cacheKey = str2;
    }

    @Override
    public String doInBackground(Void... voidArr) {
        String str = null;
        String closeFailedMessage = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (TextUtils.isEmpty(this.uriString)) {
            return null;
        }
        Uri parse = Uri.parse(this.uriString);
        Cursor cursor = null;
        try {
            cursor = AppContext.getInstance().getContext().getContentResolver().query(parse, null, null, null, null);
            if (cursor == null) {
                UpdateLogger.logError(tag, StringDecoder._se_v1("").intern());
            } else if (cursor.moveToFirst()) {
                str = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                OtaUpdateConfig.getInstance().setResult(str);
                KeyValueStore.getInstance().putLong(this.cacheKey, System.currentTimeMillis());
                KeyValueStore.getInstance().putString(this.cacheKey, str);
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
        return str;
    }
}
