/*
 * Carries a success flag and a string payload across an Android Binder call as a Parcelable.
 */
package com.rentalix.android.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * success：操作是否成功
 * data：附属数据
 */
public class AIDLData implements Parcelable {
    public boolean success  = false;
    public String data = "";

    public AIDLData(Parcel in) {
        // Reads a byte then a string, the same order writeToParcel writes them; changing one order
        // without the other corrupts unmarshalling.
        success = in.readByte() != 0;
        data = in.readString();
    }

    public static final Creator<AIDLData> CREATOR = new Creator<AIDLData>() {
        @Override
        public AIDLData createFromParcel(Parcel in) {
            return new AIDLData(in);
        }

        @Override
        public AIDLData[] newArray(int size) {
            return new AIDLData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (success ? 1 : 0));
        parcel.writeString(data);
    }

    public AIDLData() {
    }
}
