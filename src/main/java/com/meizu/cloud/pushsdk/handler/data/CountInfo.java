/*
 * Holds three integer counters that are filled from a JSON object or carried across a Parcel.
 * fromJson reads each counter from its own decoded key, and writeToParcel and the Parcel
 * constructor move the three values in one fixed order. getType reports the first counter.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class CountInfo implements Parcelable {
    private int first;
    private int second;
    private int third;

    public CountInfo() {
    }

    /**
     * Reads first, second and third in that order, matching writeToParcel; changing either order
     * alone would swap the values on arrival.
     */
    public CountInfo(Parcel in) {
        first = in.readInt();
        second = in.readInt();
        third = in.readInt();
    }

    public static final Parcelable.Creator<CountInfo> CREATOR
            = new Parcelable.Creator<CountInfo>() {
        public CountInfo createFromParcel(Parcel in) {
            return new CountInfo(in);
        }

        public CountInfo[] newArray(int size) {
            return new CountInfo[size];
        }
    };

    /**
     * Builds the result by assigning each field that is present and not JSON null, so a missing
     * key leaves that counter at 0; for example {KEY_FIRST: 3} gives first 3, second 0, third 0. A
     * null object gives an all-zero instance after logging an error.
     */
    public static CountInfo fromJson(JSONObject jsonObject) {
        final String KEY_THIRD = StringDecoder._se_v1("").intern();
        final String KEY_SECOND = StringDecoder._se_v1("").intern();
        final String KEY_FIRST = StringDecoder._se_v1("").intern();

        String errorMsg;
        CountInfo info = new CountInfo();
        String TAG = StringDecoder._se_v1("").intern();
        if (jsonObject != null) {
            try {
                if (!jsonObject.isNull(KEY_FIRST)) {
                    info.setFirst(jsonObject.getInt(KEY_FIRST));
                }
                if (!jsonObject.isNull(KEY_SECOND)) {
                    info.setSecond(jsonObject.getInt(KEY_SECOND));
                }
                if (!jsonObject.isNull(KEY_THIRD)) {
                    info.setThird(jsonObject.getInt(KEY_THIRD));
                }
                // Reached only when every present key parsed as an int.
                return info;
            } catch (JSONException e) {
                errorMsg = StringDecoder._se_v1("").intern() + e.getMessage();
            }
        } else {
            errorMsg = StringDecoder._se_v1("").intern();
        }
        DebugLogger.e(TAG, errorMsg);

        return info;
    }

    /**
     * The type is the first counter; there is no separate type field.
     */
    public int getType() {
        return getFirst();
    }

    public int getFirst() {
        return first;

    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + first + StringDecoder._se_v1("").intern() + second
                + StringDecoder._se_v1("").intern() + third + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(third);
    }
}
