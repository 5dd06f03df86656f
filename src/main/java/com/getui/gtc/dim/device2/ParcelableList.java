/*
 * A Parcelable wrapper for a list of Parcelables that writes the element class name and then the
 * typed list. On reading, it resolves that class by name and reads a static creator field (decoded
 * name) by reflection to rebuild each element. Both constructors log failures and may leave their
 * fields null.
 */
package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {
    public static final Creator<ParcelableList> CREATOR = new Creator<ParcelableList>() {
        @Override
        public final ParcelableList createFromParcel(Parcel parcel) {
            return new ParcelableList(parcel);
        }

        @Override
        public final ParcelableList[] newArray(int i) {
            return new ParcelableList[i];
        }
    };
    private String className;
    public List<Parcelable> parcelables;

    public ParcelableList(List<Parcelable> list) {
        try {
            this.parcelables = list;
            // The class name comes from the first element only, so every element is read back with
            // that class's creator. An empty list throws here, is logged, and leaves className
            // null.
            this.className = this.parcelables.get(0).getClass().getName();
        } catch (Throwable th) {
            LogHelper.warn(th);
        }
    }

    public ParcelableList(Parcel parcel) {
        try {
            this.className = parcel.readString();
            // Look up the element type's creator by reflection
            Field declaredField = Class.forName(this.className).getDeclaredField(StringDecoder.decode("").intern());
            declaredField.setAccessible(true);
            this.parcelables = new ArrayList();
            parcel.readTypedList(this.parcelables, (Creator) declaredField.get(null));
        } catch (Throwable th) {
            LogHelper.warn(th);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.className);
        // This write order must match the reading constructor, which reads the class name first
        // and then the list.
        parcel.writeTypedList(this.parcelables);
    }
}
