/*
 * Adds the event name, code, timestamp and payload to the shared record JSON. If the base
 * serialization fails, it returns null rather than a partial object.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {
    public String eventName;
    /**
     * 事件code
     */
    public int eventCode;
    /**
     * 事件上报时间
     */
    public long timestamp;
    public String payload;

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.toJson();
            if (jsonObject == null) {
                return null;
            }

            jsonObject.put(StringDecoder.decode("").intern(), this.eventName);
            jsonObject.put(StringDecoder.decode("").intern(), this.eventCode);
            jsonObject.put(StringDecoder.decode("").intern(), this.timestamp);
            // A null payload is written as an empty string, so the payload key is always present.
            jsonObject.put(StringDecoder.decode("").intern(), this.payload == null ? "" : this.payload);
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
        return jsonObject;
    }

    @Override
    public final String toJsonString() {
        // The base method calls toJson, which dispatches to the override here, so the event fields
        // appear in the string.
        return super.toJsonString();
    }
}
