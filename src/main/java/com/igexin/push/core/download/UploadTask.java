/*
 * Uploads a payload as a JSON body and reacts to the server's answer. buildRequestBody wraps the
 * ByteCodec-encoded bytes, the numeric type and PushConfig.reportId in a JSON object and stores
 * its bytes as the request payload. onResult parses the response, and only when one key holds the
 * expected value does it set success2. It then clears the saved file for type 10 uploads and, if
 * needUpdateRecord is set, updates a database row and schedules a ConfigStore task after stamping
 * PushConfig.lastUploadTime.
 */
package com.igexin.push.core.download;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.runtime.util.ByteCodec;
import com.igexin.base.runtime.util.TaskManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.ClientSession;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.store2.ConfigStore;
import com.igexin.push.core.store2.ConfigStore$3;
import com.igexin.push.db.DbHelper;
import com.igexin.push.device.FileStore;
import com.igexin.push.http.HttpRequest;

import org.json.JSONObject;

public final class UploadTask extends HttpRequest
{
    public static final String EMPTY_STRING = "";
    /**
     * Becomes true only in onResult after an accepted response and is never reset.
     */
    public boolean success2;
    /**
     * Only the public constructor sets 10; the private constructor leaves the default 0.
     */
    private int uploadType;
    /**
     * Both constructors set this to false; the record update in onResult depends on it being true.
     */
    private boolean needUpdateRecord;

    public UploadTask(String url, byte[] payload)
    {
        super(url);
        this.needUpdateRecord = false;
        this.uploadType = 10;
        // Type 10 is also the value onResult checks before clearing the saved file.
        this.buildRequestBody(payload, 10);
    }

    private UploadTask(byte[] payload, int type)
    {
        // Posts to the BI upload URL; uploadType stays 0, so onResult never clears the saved file
        // for these uploads.
        super(SDKUrlConfig.getBiUploadServiceUrl());
        this.needUpdateRecord = false;
        this.buildRequestBody(payload, type);
    }

    private void buildRequestBody(byte[] payload, int type)
    {
        JSONObject body = new JSONObject();

        try
        {
            // Four entries: a fixed key/value pair, the type as a string, the report id, and the
            // encoded payload turned into a String with a named charset.
            body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            body.put(StringDecoder._se_v1("").intern(), String.valueOf(type));
            body.put(StringDecoder._se_v1("").intern(), PushConfig.reportId);
            body.put(StringDecoder._se_v1("").intern(), new String(ByteCodec.encode(payload), StringDecoder._se_v1("").intern()));
            // Any exception while building is dropped, and this.payload is then not assigned by
            // this method.
            this.payload = body.toString().getBytes();
        }
        catch (Exception ignored)
        {}
    }

    @Override
    public final void onResult(byte[] result)
    {
        try
        {
            // A null result throws here, and the exception is rethrown through sneakyThrow.
            String response = new String(result);
            JSONObject jsonResp = new JSONObject(response);
            String key = StringDecoder._se_v1("").intern();

            // A response without the key, or with any other value, leaves success2 false and
            // changes nothing else.
            if (!jsonResp.has(key))
            {
                return;
            }

            String value = jsonResp.getString(key);

            if (!StringDecoder._se_v1("").intern().equals(value))
            {
                return;
            }

            this.success2 = true;

            if (this.uploadType == 10)
            {
                // Clearing only after the server confirms leaves the file in place when an upload
                // fails.
                FileStore.clearSavedFile();
            }

            if (this.needUpdateRecord)
            {
                ContentValues contentValues = new ContentValues();
                String[] keys = new String[1];
                // keys[0] is filled inside this call, so the same column name is used for the new
                // value and passed to update.
                contentValues.put(keys[0] = StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                DbHelper dbHelper = ClientSession.Holder.getInstance().dbHelper;
                dbHelper.update(StringDecoder._se_v1("").intern(), contentValues, keys, new String[]{StringDecoder._se_v1("").intern()});

                ConfigStore configStore = ConfigStore.getInstance();
                long now = System.currentTimeMillis();

                // The comparison keeps two accepted responses in the same millisecond from
                // scheduling the task twice.
                if (PushConfig.lastUploadTime != now)
                {
                    PushConfig.lastUploadTime = now;
                    TaskManager.getInstance().addTask(new ConfigStore$3(configStore), false, true);
                }
            }
        }
        catch (Throwable thrown)
        {
            // Rethrows the original throwable unchanged, so checked exceptions such as
            // JSONException escape without being declared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int getActionType()
    {
        return 0;
    }

    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // in front of the call.
        throw (T) thrown;
    }
}
