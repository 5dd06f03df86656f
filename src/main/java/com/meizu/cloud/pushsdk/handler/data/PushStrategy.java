/*
 * Represents a push strategy parsed from a JSON payload: a priority, an enabled flag, an optional
 * tag list, and a PushInfo target built from package name, message id and task id. The raw payload
 * is kept alongside the parsed fields. It is Parcelable, and the Parcel constructor reads fields
 * in the order writeToParcel writes them.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushStrategy implements Parcelable {
    private int priority;
    private boolean enabled;
    /**
     * Null when the payload has no tags key. This null survives parceling, because writeStringList
     * and createStringArrayList carry a null list as null.
     */
    private List<String> tags;
    private PushInfo target;
    private String payload;

    /**
     * The read order must mirror writeToParcel: priority, enabled byte, tags, target, payload. The
     * target is read with PushInfo's class loader so that the nested Parcelable can be resolved.
     */
    public PushStrategy(Parcel in) {
        priority = in.readInt();
        enabled = in.readByte() != 0;
        tags = in.createStringArrayList();
        target = in.readParcelable(PushInfo.class.getClassLoader());
        payload = in.readString();
    }

    /**
     * The payload is stored before parsing, so it is kept even when it is not valid JSON. Missing
     * keys leave priority 0, enabled false and tags null. A JSONException partway through keeps
     * the fields read before it. The target is built after the try, so it is set in every case.
     */
    public PushStrategy(String payload, String pkgName, String messageId, String taskId) {
        final String tagsFlag = StringDecoder.decode("").intern();
        final String enableFlag = StringDecoder.decode("").intern();
        final String priorityFlag = StringDecoder.decode("").intern();
        this.payload = payload;
        try {
            JSONObject json = new JSONObject(payload);
            if (!json.isNull(priorityFlag)) {
                priority = json.getInt(priorityFlag);
            }
            if (!json.isNull(enableFlag)) {
                enabled = json.getBoolean(enableFlag);
            }
            if (!json.isNull(tagsFlag)) {
                JSONArray jsonArray = json.getJSONArray(tagsFlag);
                // The list is created only when the key is present, so an empty JSON array gives
                // an empty list, not null.
                tags = new ArrayList<String>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    tags.add(jsonArray.getString(index));
                }
            }
        } catch (JSONException e) {
            DebugLogger.e(StringDecoder.decode("")
                            .intern(),
                    StringDecoder.decode("")
                            .intern() + e.getMessage());
        }
        target = new PushInfo(pkgName, messageId, taskId);
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public PushInfo getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + priority + StringDecoder.decode("")
                .intern() + enabled + StringDecoder.decode("")
                .intern() + tags + StringDecoder.decode("")
                .intern() + target + StringDecoder.decode("")
                .intern() + payload + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeStringList(tags);
        dest.writeParcelable(target, flags);
        dest.writeString(payload);
    }

    public static final Creator<PushStrategy> CREATOR = new Creator<PushStrategy>() {
        @Override
        public PushStrategy createFromParcel(Parcel in) {
            return new PushStrategy(in);
        }

        @Override
        public PushStrategy[] newArray(int size) {
            return new PushStrategy[size];
        }
    };

}
