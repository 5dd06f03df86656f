/*
 * Pairs a MessageV3 with a tag, a status and a count so the set can be stored or passed across a
 * Parcel. The Parcel constructor and writeToParcel handle the four fields in the same order:
 * message, tag, status, count.
 */
package com.meizu.cloud.pushsdk.handler.data;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageRecord implements Parcelable {

    private MessageV3 message;
    private String tag;
    private int status;
    private int count;

    public MessageRecord(Parcel in) {
        // MessageV3's own class loader is passed so the nested parcelable can be rebuilt when this
        // Parcel is read in another component.
        message =  in.readParcelable(MessageV3.class.getClassLoader());
        tag = in.readString();
        status = in.readInt();
        count = in.readInt();
    }

    /**
     * Only the message is set here; tag stays null and status and count stay 0 until their setters
     * are called.
     */
    public MessageRecord(MessageV3 message) {
        this.message = message;
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setCount(int count){
        this.count = count;
    }

    public int getCount(){
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The message is written first with the caller's flags, so the reading constructor must
        // read it before the tag, status and count.
        dest.writeParcelable(message, flags);
        dest.writeString(tag);
        dest.writeInt(status);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<MessageRecord> CREATOR
            = new Parcelable.Creator<MessageRecord>() {
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }
        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + message
                + StringDecoder._se_v1("").intern() + tag + ""
                + StringDecoder._se_v1("").intern() + status + ""
                + StringDecoder._se_v1("").intern() + count + "";
    }


}
