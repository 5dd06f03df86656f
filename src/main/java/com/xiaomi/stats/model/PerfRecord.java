/*
 * Adds status, elapsed cost and data size to the shared record JSON. It returns null when the base
 * object cannot be built.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfRecord extends BaseRecord {
    public int status;
    /**
     * costMs and dataSize default to -1 and are written unchanged when the caller never sets them.
     */
    public long costMs = -1;
    public long dataSize = -1;

    @Override
    public final JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = super.toJson();
            if (jsonObject == null) {
                return null;
            }

            jsonObject.put(StringDecoder.decode("").intern(), this.status);
            jsonObject.put(StringDecoder.decode("").intern(), this.costMs);
            jsonObject.put(StringDecoder.decode("").intern(), this.dataSize);
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
        return jsonObject;
    }

    @Override
    public final String toJsonString() {
        // The base method dispatches to this class's toJson, so the three perf keys are included.
        return super.toJsonString();
    }
}
