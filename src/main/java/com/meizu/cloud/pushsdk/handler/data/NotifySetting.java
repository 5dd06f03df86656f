/*
 * Carries notification display settings: title, content, an enabled flag, icon and channel. They
 * can be built from JSON or passed between components as a Parcelable. fromJson fills only title,
 * content and the flag, while icon and channel are set through setters. The Parcel constructor and
 * writeToParcel must keep the same field order so that CREATOR rebuilds an equal object.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifySetting implements Parcelable {
    private String title;
    private String content;
    private boolean enabled = false;
    private String icon;
    private String channel;

    public NotifySetting() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: title, content, enabled as a
     * byte, icon, channel. Reordering either side shifts every later field.
     */
    public NotifySetting(Parcel in) {
        title = in.readString();
        content = in.readString();
        enabled = in.readByte() != 0;
        icon = in.readString();
        channel = in.readString();
    }

    /**
     * Always returns a setting and never null. A null json, or a parse error partway through,
     * leaves the remaining fields at their defaults: null strings and enabled false.
     */
    public static NotifySetting fromJson(JSONObject json) {
        final String enableFlag = StringDecoder.decode("").intern();
        final String contentFlag = StringDecoder.decode("").intern();
        final String titleFlag = StringDecoder.decode("").intern();
        NotifySetting setting = new NotifySetting();
        if (json != null) {
            try {
                if (!json.isNull(titleFlag)) {
                    setting.setTitle(json.getString(titleFlag));
                }
                if (!json.isNull(contentFlag)) {
                    setting.setContent(json.getString(contentFlag));
                }
                if (!json.isNull(enableFlag)) {
                    // The flag becomes true only when the JSON value is 0. A value of 1, or any
                    // other integer, gives false.
                    setting.setEnabled(json.getInt(enableFlag) == 0);
                }
            } catch (JSONException e) {
                DebugLogger.e(StringDecoder.decode("")
                                .intern(),
                        StringDecoder.decode("")
                                .intern() + e.getMessage());
            }
        } else {
            DebugLogger.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("")
                            .intern());
        }
        return setting;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getIcon() {
        return icon;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + title + StringDecoder.decode("")
                .intern() + content + StringDecoder.decode("")
                .intern() + enabled + StringDecoder.decode("")
                .intern() + icon + StringDecoder.decode("")
                .intern() + channel + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        // The flag is written as byte 1 or 0 and read back by the Parcel constructor as enabled
        // when the byte is non-zero.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(icon);
        dest.writeString(channel);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel through the Parcel
     * constructor, and to allocate typed arrays.
     */
    public static final Creator<NotifySetting> CREATOR = new Creator<NotifySetting>() {
        @Override
        public NotifySetting createFromParcel(Parcel in) {
            return new NotifySetting(in);
        }

        @Override
        public NotifySetting[] newArray(int size) {
            return new NotifySetting[size];
        }
    };
}
