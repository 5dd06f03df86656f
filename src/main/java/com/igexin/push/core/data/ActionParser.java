/*
 * Builds an action model from a JSON string: it copies three optional string values into
 * BaseActionBean's setters and turns a delay given in seconds into milliseconds, with 200 ms as
 * the default.
 */
package com.igexin.push.core.data;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionParser extends BaseActionBean {

    /**
     * 动作执行延后时间，默认是 200 ms
     */
    private long delayMs;

    private long getDelayMs() {
        return delayMs;
    }

    /**
     * Returns null for a null or empty string. Malformed JSON, or a delay value that cannot be
     * read as a number, throws JSONException. Absent keys leave the inherited fields untouched.
     */
    private static ActionParser parse(String json) throws JSONException {
        ActionParser model = null;
        if (!TextUtils.isEmpty(json)) {
            model = new ActionParser();
            JSONObject jsonObject = new JSONObject(json);
            String actionId = StringDecoder._se_v1("").intern();
            if (jsonObject.has(actionId)) {
                model.setActionId(jsonObject.getString(actionId));
            }
            String typeKey = StringDecoder._se_v1("").intern();
            if (jsonObject.has(typeKey)) {
                model.setType(jsonObject.getString(typeKey));
            }
            String doActionIdKey = StringDecoder._se_v1("").intern();
            if (jsonObject.has(doActionIdKey)) {
                model.setDoActionId(jsonObject.getString(doActionIdKey));
            }
            long duration;
            String delayKey = StringDecoder._se_v1("").intern();
            if (!jsonObject.has(delayKey)) {
                duration = 200;
            } else {
                double delaySeconds = jsonObject.getDouble(delayKey);
                // Zero or negative delays use the 200 ms default; positive ones are scaled and
                // truncated, so 1.5 becomes 1500 ms and 0.0004 becomes 0 ms.
                if (delaySeconds <= 0.0) {
                    duration = 200;
                } else {
                    duration = (long) (delaySeconds * 1000.0);
                }
            }
            model.delayMs = duration;
        }
        return model;
    }

    private void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

}
