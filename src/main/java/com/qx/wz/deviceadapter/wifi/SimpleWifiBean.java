/*
 * Holds the SSID, level and capability string of one Wi-Fi entry, all kept as strings. It can be
 * passed through a Parcel, and CREATOR rebuilds it on the receiving side.
 */
package com.qx.wz.deviceadapter.wifi;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleWifiBean implements Parcelable {

    private String SSID;
    private String level;
    private String capabilities;

    @Override
    public String toString() {
        return "SimpleWifiBean{" +
                "SSID='" + SSID + '\'' +
                ", level='" + level + '\'' +
                ", capabilities='" + capabilities + '\'' +
                '}';
    }

    public String getCapabilities() {
        return capabilities;
    }

    public String getLevel() {
        return level;
    }

    public String getSSID() {
        return SSID;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, SSID then level then
     * capabilities. Changing one order without the other mixes up the fields.
     */
    protected SimpleWifiBean(Parcel in) {
        this.SSID = in.readString();
        this.level = in.readString();
        this.capabilities = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SSID);
        dest.writeString(level);
        dest.writeString(capabilities);
    }

    @Override
    public int describeContents() {
        // Zero means the object carries no special content such as file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<SimpleWifiBean> CREATOR = new Parcelable.Creator<SimpleWifiBean>() {
        @Override
        public SimpleWifiBean createFromParcel(Parcel in) {
            return new SimpleWifiBean(in);
        }

        @Override
        public SimpleWifiBean[] newArray(int size) {
            return new SimpleWifiBean[size];
        }
    };

    public SimpleWifiBean() {

    }

    /**
     * Leaves level null until setLevel is called.
     */
    public SimpleWifiBean(String SSID, String capabilities) {
        this.SSID = SSID;
        this.capabilities = capabilities;
    }

}
