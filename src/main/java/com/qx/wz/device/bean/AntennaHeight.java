/*
 * Holds one antenna height reading with its mode code and a display title, and can be passed
 * between Android components through Java serialization or as a Parcel. setType stores any int
 * without checking it against the HEIGHT_TYPE_* codes.
 */
package com.qx.wz.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 天线高
 */

public class AntennaHeight implements Serializable, Parcelable {

    /** 杆高模式 */
    public static int HEIGHT_TYPE_GANGAO = 0;
    /** 倒测偏模式 */
    public static int HEIGHT_TYPE_DAOCEPIAN = 1;
    /** 直高模式 */
    public static int HEIGHT_TYPE_ZHIGAO = 2;
    /** SR6 倒测偏距离 */
    public static double SR6_CEPIAN_LENGTH = 124.0d;

    /** 天线高 */
    private double height;
    /**天线高类型：杆高，直高，倒测偏*/
    private int type;

    /**
     * Starts as an empty string with the no-arg constructor, but the three-argument constructor,
     * setTitle and a Parcel read may each leave it null.
     */
    private String title = "";

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes height, type and title in that order, and the Parcel constructor reads them back in
     * the same order, so adding or moving a field means changing both together.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.height);
        dest.writeInt(this.type);
        dest.writeString(this.title);
    }

    public AntennaHeight() {
    }

    public AntennaHeight(double height, int type, String title) {
        this.height = height;
        this.type = type;
        this.title = title;
    }

    protected AntennaHeight(Parcel in) {
        this.height = in.readDouble();
        this.type = in.readInt();
        this.title = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; createFromParcel passes the
     * Parcel to the protected constructor.
     */
    public static final Creator<AntennaHeight> CREATOR = new Creator<AntennaHeight>() {
        @Override public AntennaHeight createFromParcel(Parcel source) {
            return new AntennaHeight(source);
        }

        @Override public AntennaHeight[] newArray(int size) {
            return new AntennaHeight[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The title is not part of this text.
     */
    @Override
    public String toString() {
        return "AntennaHeight{" +
                "height=" + height +
                ", type=" + type +
                '}';
    }
}
