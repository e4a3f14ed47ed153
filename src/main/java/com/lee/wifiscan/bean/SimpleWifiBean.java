/*
 * Holds a Wi-Fi name, signal level and encryption-capability string as plain strings and carries
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the three fields in one fixed order, and CREATOR is the hook the framework uses to rebuild
 * instances and arrays from a Parcel.
 */
package com.lee.wifiscan.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简单的WIFI对象，用于在组件之间传递WIFI对象。
 */
public class SimpleWifiBean implements Parcelable {
    private String wifiName;
    private String level;       // 信号强度
    private String capabilities;    // wifi加密能力like [ESS][WPA-PSK-CCMP+TKIP][WPA2-PSK-CCMP+TKIP]


    /**
     * Leaves all three fields null; Parcel.writeString accepts null and readString gives null
     * back, so an empty bean survives a round trip.
     */
    public SimpleWifiBean() {

    }

    public String getCapabilities() {
        return capabilities;
    }

    public String getLevel() {
        return level;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wifiName);
        dest.writeString(level);
        dest.writeString(capabilities);
    }

    protected SimpleWifiBean(Parcel in) {
        this.wifiName = in.readString();
        this.level = in.readString();
        this.capabilities = in.readString();
    }

    public static final Creator<SimpleWifiBean> CREATOR = new Creator<SimpleWifiBean>() {
        @Override
        public SimpleWifiBean createFromParcel(Parcel in) {
            return new SimpleWifiBean(in);
        }

        @Override
        public SimpleWifiBean[] newArray(int size) {
            return new SimpleWifiBean[size];
        }
    };
}
