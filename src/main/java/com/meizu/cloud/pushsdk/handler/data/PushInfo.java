/*
 * Parses push payload text into a CountInfo and a NotifySetting taken from two nested JSON
 * objects, and keeps the text as given. The three-argument constructor also copies a default icon
 * and a channel into the NotifySetting, which the static fromJson does not do. Both paths fall
 * back to fresh default objects when parsing fails. Parceling writes the raw text, the counts and
 * the detail in that order.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInfo implements Parcelable {
    private String rawJson;
    private CountInfo counts;
    private NotifySetting detail;

    public PushInfo(){
    }

    public PushInfo(Parcel in) {
        rawJson = in.readString();
        counts = in.readParcelable(CountInfo.class.getClassLoader());
        detail = in.readParcelable(NotifySetting.class.getClassLoader());
    }

    /**
     * Empty or null text skips parsing and yields default counts and detail, with rawJson kept as
     * given.
     */
    public PushInfo(String text, String defaultPack, String notifyStyle) {
        rawJson = text;
        if(!TextUtils.isEmpty(rawJson)) {
            try {
                JSONObject jsonObject = new JSONObject(rawJson);
                counts = CountInfo.fromJson(jsonObject.getJSONObject(StringDecoder._se_v1("").intern()));
                // The icon and channel are applied only after detail is parsed, so the fallback
                // paths leave them unset.
                detail = NotifySetting.fromJson(jsonObject.getJSONObject(StringDecoder._se_v1("").intern()));
                detail.setIcon(defaultPack);
                detail.setChannel(notifyStyle);
            } catch (JSONException e) {
                counts = new CountInfo();
                detail = new NotifySetting();
                String errorMsg = StringDecoder._se_v1("").intern();
                errorMsg = errorMsg + e.getMessage();
                DebugLogger.e(StringDecoder._se_v1("").intern(), errorMsg);
            }
        } else {
            counts = new CountInfo();
            detail = new NotifySetting();
        }
    }

    /**
     * Unlike the constructor, this leaves rawJson null and sets no icon or channel. Any exception,
     * not just JSONException, is caught and replaced by default counts and detail.
     */
    public static PushInfo fromJson(String text) {
        PushInfo info = new PushInfo();
        try {
            JSONObject jsonObject = new JSONObject(text);
            info.setCounts(CountInfo.fromJson(jsonObject.getJSONObject(StringDecoder._se_v1("").intern())));
            info.setDetail(NotifySetting.fromJson(jsonObject.getJSONObject(StringDecoder._se_v1("").intern())));
        } catch (Exception e) {
            String errorMsg = StringDecoder._se_v1("").intern();
            errorMsg = errorMsg + e.getMessage();
            DebugLogger.e(StringDecoder._se_v1("").intern(), errorMsg);
            info.setDetail(new NotifySetting());
            info.setCounts(new CountInfo());
        }
        return info;
    }

    public static final Parcelable.Creator<PushInfo> CREATOR
            = new Parcelable.Creator<PushInfo>() {
        public PushInfo createFromParcel(Parcel in) {
            return new PushInfo(in);
        }
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    public CountInfo getCounts() {
        return counts;
    }

    public void setCounts(CountInfo counts) {
        this.counts = counts;
    }

    public void setDetail(NotifySetting detail) {
        this.detail = detail;
    }

    public NotifySetting getDetail() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + rawJson + ""
                + StringDecoder._se_v1("").intern() + counts
                + StringDecoder._se_v1("").intern() + detail + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: raw text first, then counts, then
        // detail.
        dest.writeString(rawJson);
        dest.writeParcelable(counts, flags);
        dest.writeParcelable(detail, flags);
    }
}
