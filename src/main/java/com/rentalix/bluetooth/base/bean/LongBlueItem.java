/*
 * Parcelable holder for a device's name, address and rssi strings; identity rests on addr alone,
 * so items that differ only in name or rssi are equal.
 */
package com.rentalix.bluetooth.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class LongBlueItem implements Parcelable {
    public String name;
    public String addr;
    public String rssi;

    public LongBlueItem(String name, String addr, String rssi) {
        this.name = name;
        this.addr = addr;
        this.rssi = rssi;
    }

    /**
     * The getClass check means a subclass instance never equals this one; a null addr on both
     * sides counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LongBlueItem item = (LongBlueItem) o;
        return Objects.equals(addr, item.addr);
    }

    public String getAddr() {
        return addr;
    }

    public String getName() {
        return name;
    }

    public String getRssi() {
        return rssi;
    }

    /**
     * Hashes addr only, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(addr);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order name, addr, rssi must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(addr);
        dest.writeString(rssi);
    }

    protected LongBlueItem(Parcel in) {
        name = in.readString();
        addr = in.readString();
        rssi = in.readString();
    }

    /**
     * Parcel reading goes through this CREATOR, which the Parcelable contract requires.
     */
    public static final Creator<LongBlueItem> CREATOR = new Creator<LongBlueItem>() {
        @Override
        public LongBlueItem createFromParcel(Parcel in) {
            return new LongBlueItem(in);
        }

        @Override
        public LongBlueItem[] newArray(int size) {
            return new LongBlueItem[size];
        }
    };
}
