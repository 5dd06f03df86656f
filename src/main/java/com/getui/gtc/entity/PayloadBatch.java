/*
 * Holds a batch of payload entries built from a string map and keyed by each entry's sequence
 * number. parse reads a JSON string from one map value into PayloadEntry objects. It then marks
 * the entries whose numbers appear in a second map value as shown. Entries can be written back to
 * JSON one at a time or as a whole batch, and each entry can cross process boundaries as a
 * Parcelable. The SparseArray is public and mutable, and callers address it either by sequence
 * number or by position.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.i.logging.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayloadBatch {

    /**
     * Read in parse from the same JSON key that fills each entry's taskId, and written back by
     * toJson.
     */
    private String batchId;

    /**
     * Keyed by seqNo, and SparseArray keeps its keys in ascending order, so the positions used by
     * getEntryAt and removeEntry follow sequence numbers rather than arrival order. A repeated
     * seqNo replaces the earlier entry.
     */
    public SparseArray<PayloadEntry> entries = new SparseArray<>();

    public static final class PayloadEntry implements Parcelable {

        public int seqNo;
        public String taskId;
        public String title;
        public String content;
        public long expireTime;
        public String url;
        public String type;
        public String extra;
        public boolean silent;
        /**
         * Set by {@link PayloadBatch#parse} when this entry's sequence number is in the
         * separated list that comes with the payload.
         */
        public boolean shown;

        public PayloadEntry() {

        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, with extra before url
         * and then expireTime. Changing one side without the other shifts every later field.
         */
        public PayloadEntry(Parcel in) {
            seqNo = in.readInt();
            taskId = in.readString();
            title = in.readString();
            content = in.readString();
            extra = in.readString();
            url = in.readString();
            expireTime = in.readLong();
            type = in.readString();
            silent = in.readByte() != 0;
            shown = in.readByte() != 0;
        }

        /**
         * Writes every field except shown, and expireTime goes out as a decimal string in
         * milliseconds. A failed put is logged and the partly filled object is still returned.
         */
        public final String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder._se_v1("").intern(), seqNo);
                json.put(StringDecoder._se_v1("").intern(), taskId);
                json.put(StringDecoder._se_v1("").intern(), title);
                json.put(StringDecoder._se_v1("").intern(), content);
                json.put(StringDecoder._se_v1("").intern(), type);
                json.put(StringDecoder._se_v1("").intern(), silent);
                json.put(StringDecoder._se_v1("").intern(), String.valueOf(expireTime));
                json.put(StringDecoder._se_v1("").intern(), url);
                json.put(StringDecoder._se_v1("").intern(), extra);

            } catch (Exception e) {
                LogUtil.warn(e);
            }

            return json.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PayloadEntry> CREATOR
                = new Creator<PayloadEntry>() {
            public PayloadEntry createFromParcel(Parcel in) {
                return new PayloadEntry(in);
            }

            public PayloadEntry[] newArray(int size) {
                return new PayloadEntry[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(seqNo);
            dest.writeString(taskId);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(extra);
            dest.writeString(url);
            dest.writeLong(expireTime);
            dest.writeString(type);
            dest.writeByte((byte) (silent ? 1 : 0));
            dest.writeByte((byte) (shown ? 1 : 0));
        }
    }

    /**
     * Takes a position from 0 to size()-1, not a sequence number. For example, with keys 3 and 7,
     * index 1 returns the entry whose seqNo is 7.
     */
    public final PayloadEntry getEntryAt(int index) {
        int key = entries.keyAt(index);

        return entries.get(key);
    }

    /**
     * Entries go into the array in ascending seqNo order. Each entry's JSON string is parsed back
     * into an object so that it nests instead of appearing as a quoted string. On an exception the
     * partial object built so far is returned.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1("").intern(), batchId);
            JSONArray payloads = new JSONArray();
            json.put(StringDecoder._se_v1("").intern(), payloads);
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                int key = entries.keyAt(i);
                PayloadEntry payload = entries.get(key);
                payloads.put(i, new JSONObject(payload.toJson()));
            }
        } catch (Exception e) {
            LogUtil.warn(e);
        }

        return json.toString();
    }

    /**
     * Looks up by sequence number, which is the SparseArray key, unlike getEntryAt. Returns null
     * when no entry has that number.
     */
    public final PayloadEntry getEntry(int offset) {

        return entries.get(offset);
    }

    /**
     * Removes by position, so after a removal every later entry's position drops by one.
     */
    public final void removeEntry(int index) {
        entries.removeAt(index);
    }

    /**
     * Returns null when the payload value is missing or empty. It also returns null when any
     * required field is absent or malformed, because getString, getInt and getJSONArray throw and
     * the catch below leaves batch null.
     */
    public static PayloadBatch parse(Map<String, String> data) {
        String keyExpire = StringDecoder._se_v1("").intern();
        String keySilent = StringDecoder._se_v1("").intern();
        String keyId = StringDecoder._se_v1("").intern();

        String payload = data.get(StringDecoder._se_v1("").intern());

        if (TextUtils.isEmpty(payload)) {
            return null;
        }

        PayloadBatch batch = null;
        try {
            JSONObject json = new JSONObject(payload);
            PayloadBatch parsed = new PayloadBatch();
            parsed.batchId = json.getString(keyId);
            JSONArray entries = json.getJSONArray(StringDecoder._se_v1("").intern());
            // An empty array yields a batch with no entries rather than null.
            if (entries != null && entries.length() > 0) {
                for (int i = 0, size = entries.length(); i < size; i++) {
                    JSONObject entryJson = entries.getJSONObject(i);
                    PayloadEntry entry = new PayloadEntry();
                    entry.seqNo = entryJson.getInt(StringDecoder._se_v1("").intern());
                    entry.taskId = entryJson.getString(keyId);
                    entry.title = entryJson.getString(StringDecoder._se_v1("").intern());
                    entry.content = entryJson.getString(StringDecoder._se_v1("").intern());
                    entry.type = entryJson.getString(StringDecoder._se_v1("").intern());
                    entry.extra = entryJson.getString(StringDecoder._se_v1("").intern());
                    entry.url = entryJson.getString(StringDecoder._se_v1("").intern());
                    // silent stays false when its key is absent.
                    if (entryJson.has(keySilent)) {
                        entry.silent = entryJson.getBoolean(keySilent);
                    }
                    if (entryJson.has(keyExpire)) {
                        // 消息过期时间，单位为s
                        String expire = entryJson.getString(keyExpire);
                        try {
                            // Converts seconds to milliseconds, so "90" becomes 90000. A
                            // non-numeric value is logged and leaves expireTime at 0 without
                            // failing the batch.
                            entry.expireTime = Long.parseLong(expire) * 1000;
                        } catch (Exception ignored) {
                            LogUtil.error(ignored);
                        }
                    }

                    parsed.entries.put(entry.seqNo, entry);
                }
            }
            // only a batch that was parsed completely is returned
            batch = parsed;
        } catch (Throwable throwable) {
            LogUtil.error(throwable);
        }

        // The list is split on a separator. Each token that parses as an integer and matches an
        // existing seqNo marks that entry; any other token is skipped silently.
        String staticSeqNo = data.get(StringDecoder._se_v1("").intern());
        if (batch != null && !TextUtils.isEmpty(staticSeqNo)) {
            String[] seqNoArray = staticSeqNo.split(StringDecoder._se_v1("").intern());
            for (String seqNo : seqNoArray) {
                try {
                    int no = Integer.parseInt(seqNo);
                    PayloadEntry entry = batch.getEntry(no);
                    if (entry != null) {
                        entry.shown = true;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return batch;
    }
}
