/*
 * Carries a Bluetooth device record and an enabled flag across Android Parcel boundaries. The
 * outer class writes the nested bean as a parcelable and then the flag as one byte, and its parcel
 * constructor reads them back in that same order. The nested bean writes its seven fields in a
 * fixed order that its own parcel constructor must mirror exactly, or every later field would
 * receive a shifted value.
 */
package com.belretec.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothBeanInfo implements Parcelable {
    public BluetoothBean bean;
    public boolean enabled;

    public BluetoothBeanInfo() {
        bean = null;
        enabled = false;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The bean goes first, so the parcel constructor must also read it before the flag byte.
        out.writeParcelable(bean, flags);
        // The flag is stored as one byte: 1 for true, 0 for false. On reading, any nonzero byte
        // counts as true.
        out.writeByte((byte) (enabled ? 1 : 0));
    }

    public BluetoothBeanInfo(Parcel in) {
        // BluetoothBean's class loader is passed so the nested type can be resolved when the
        // parcel is unpacked.
        this.bean = in.readParcelable(BluetoothBean.class.getClassLoader());
        this.enabled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BluetoothBeanInfo> CREATOR = new Parcelable.Creator<BluetoothBeanInfo>() {
        @Override
        public BluetoothBeanInfo createFromParcel(Parcel source) {
            return new BluetoothBeanInfo(source);// 实现从source中创建出类的实例的功能
        }

        @Override
        public BluetoothBeanInfo[] newArray(int size) {
            return new BluetoothBeanInfo[size];// 创建指定长度的原始类型数组
        }
    };


    /**
     * Bluetooth bean.
     */
    public static class BluetoothBean implements Parcelable {
        public String mac;
        public int rssi;
        public int bondState;
        public int deviceClass;
        public String name;
        public int flags;
        public String extra;

        /**
         * Only mac and name are set here, so the int fields start at 0 and extra starts as null.
         */
        public BluetoothBean(String mac, String name) {
            this.mac = mac;
            this.name = name;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("mac:").append(mac).append(" name:").append(name);
            return sb.toString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(mac);
            out.writeInt(rssi);
            out.writeInt(bondState);
            out.writeInt(deviceClass);
            out.writeString(name);
            // this.flags is needed because the parameter flags shadows the field; the parcel flags
            // passed in are not stored.
            out.writeInt(this.flags);
            out.writeString(extra);
        }


        /**
         * 实现从source中创建出类的实例的功能
         */
        public BluetoothBean(Parcel in) {
            // The reads follow the write order exactly: a string, three ints, a string, an int,
            // then a string.
            mac = in.readString();
            rssi = in.readInt();
            bondState = in.readInt();
            deviceClass = in.readInt();
            name = in.readString();
            flags = in.readInt();
            extra = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<BluetoothBean> CREATOR = new Parcelable.Creator<BluetoothBean>() {
            @Override
            public BluetoothBean createFromParcel(Parcel source) {
                return new BluetoothBean(source);// 实现从source中创建出类的实例的功能
            }

            @Override
            public BluetoothBean[] newArray(int size) {
                return new BluetoothBean[size];// 创建指定长度的原始类型数组
            }
        };
    }
}
