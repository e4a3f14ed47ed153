/*
 * Mutable description of a file, with a name, size, type, begin and end time strings and a flag.
 * IRtcmSDKManager.uploadFile takes it as its argument. Setters fill it, and as a Parcelable it can
 * be passed through Android Parcels. writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds an object through the Parcel constructor, which reads them back in that same
 * order.
 */
package com.melvelia.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class FileConfig implements Parcelable {

    private String name;
    private int size;
    private String type;
    private String beginTime;
    private String endTime;
    private int flag;

    public FileConfig() {
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Strings are printed in quotes, so a null field shows as 'null'; beginTime and endTime
        // appear under the shorter labels begin and end.
        return "FileConfig{" +
                "name='" + name + '\'' +
                ", size=" + size +
                ", type='" + type + '\'' +
                ", begin='" + beginTime + '\'' +
                ", end='" + endTime + '\'' +
                ", flag=" + flag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order (name, size, type, beginTime, endTime, flag) must match the read order
        // in FileConfig(Parcel). Swapping two writes would make the reader take, for example, a
        // string slot as size. The flags argument i is not used.
        parcel.writeString(this.name);
        parcel.writeInt(this.size);
        parcel.writeString(this.type);
        parcel.writeString(this.beginTime);
        parcel.writeString(this.endTime);
        parcel.writeInt(this.flag);
    }

    public FileConfig(Parcel in) {
        this.name = in.readString();
        this.size = in.readInt();
        this.type = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.flag = in.readInt();
    }

    /**
     * The Parcelable framework uses CREATOR to rebuild objects. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<FileConfig> CREATOR = new Creator<FileConfig>() {
        @Override
        public FileConfig createFromParcel(Parcel in) {
            return new FileConfig(in);
        }

        @Override
        public FileConfig[] newArray(int size) {
            return new FileConfig[size];
        }
    };
}
