/*
 * Holds the settings used to reach a receiver: cloud credentials, device id and type, the kind of
 * connection, and the Bluetooth mac and name. Since the constructor is package-private, code
 * outside the package gets instances only from Option.Buidler, whose build() checks four strings
 * and copies every builder field across. After that, the connection type, mac, name and connected
 * flag can still be changed through setters, while the other fields have no setters.
 */
package com.qx.wz.device.bean;

import android.content.Context;

import com.qx.wz.xutils.StringUtil;

/**
 * 公共设置参数描述类
 */

public class Option {

    /**
     * Neither the Option nor the builder default uses this; both start the connection type at
     * BLUETOOTH.
     */
    public static final int UNKNOW = -1;
    /**
     * 移动设备蓝牙连接
     */
    public static final int BLUETOOTH = 0;
    /**
     * 移动设备WiFi连接
     */
    public static final int WIFI = 1;

    /**
     * 外接蓝牙连接
     */
    public static final int D_QX = 3;

    /**
     * 外接蓝牙连接
     */
    public static final int D_GEO = 4;

    /**
     * 数据模拟模式
     */
    public static final int MOCK = 100;

    /**
     * Stored by build() as given and used here only by getContext and toString.
     */
    private Context mContext;

    /**
     * 云服务appkey
     */
    private String mAppkey;

    /**
     * 云服务appSecret
     */
    private String mAppSecret;

    /**
     * 设备类型
     */
    private String mQxDeviceType;

    /**
     * 设备ID
     */
    private String mDeviceId;

    /**
     * 设备连接类型,选择类型参照{@link #BLUETOOTH}、{@link #WIFI}、{@link #MOCK}
     */
    private int mConntectType = BLUETOOTH;

    /**
     * mac地址,当mConntectType 为 蓝牙时需要用到mac地址,其余模式不用
     */
    private String mac;

    /**
     * 设备广播出来的名称,当mConntectType 为 蓝牙时需要用到,其余模式不用
     */
    private String name;

    /**
     * 设备类别{@link #D_QX}、{@link #D_GEO}
     */
    private int mDeviceType = D_QX;

    /**
     * 外接蓝牙的端口号
     */
    private int keyPort = 0;

    /**
     * Not set by the builder: it starts false and changes only through setConnected.
     */
    private boolean isConnected;

    public Context getContext() {
        return mContext;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getAppkey() {
        return mAppkey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getQxDeviceType() {
        return mQxDeviceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getConntectType() {
        return mConntectType;
    }

    public void setConntectType(int conntectType) {
        this.mConntectType = conntectType;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public int getKeyPort() {
        return keyPort;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Package-private, so code outside this package must use Buidler to get an instance.
     */
    Option() {
    }

    @Override
    public String toString() {
        return "Option{" +
            "mContext=" + mContext +
            ", mAppkey='" + mAppkey + '\'' +
            ", mAppSecret='" + mAppSecret + '\'' +
            ", mQxDeviceType='" + mQxDeviceType + '\'' +
            ", mDeviceId='" + mDeviceId + '\'' +
            ", mConntectType=" + mConntectType +
            ", mac='" + mac + '\'' +
            ", name='" + name + '\'' +
            ", mDeviceType=" + mDeviceType +
            ", keyPort=" + keyPort +
            ", isConnected=" + isConnected +
            '}';
    }

    /**
     * Collects values through chained setters that each return this; its defaults match Option's
     * own: BLUETOOTH, D_QX and key port 0.
     */
    public static class Buidler {

        private Context context;
        private String ak;
        private String as;
        private String dt;
        private String di;
        private int conntectType = BLUETOOTH;
        private int deviceType = D_QX;
        private String mac;
        private String name;
        private int keyPort = 0;

        public Buidler() {
        }

        public Buidler setContext(Context context) {
            this.context = context;
            return this;
        }

        public Buidler setAk(String ak) {
            this.ak = ak;
            return this;
        }

        public Buidler setAs(String as) {
            this.as = as;
            return this;
        }

        public Buidler setDt(String dt) {
            this.dt = dt;
            return this;
        }

        public Buidler setDi(String di) {
            this.di = di;
            return this;
        }

        public Buidler setConntectType(int connectType) {
            this.conntectType = connectType;
            return this;
        }

        public Buidler setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Buidler setKeyPort(int keyPort) {
            this.keyPort = keyPort;
            return this;
        }

        public Buidler setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Buidler setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * ak, as, di and dt go through StringUtil.checkNotBlank before any Option is made;
         * context, mac and name are not checked and may be null in the result.
         */
        public Option build() {
            StringUtil.checkNotBlank(ak);
            StringUtil.checkNotBlank(as);
            StringUtil.checkNotBlank(di);
            StringUtil.checkNotBlank(dt);

            // Each build() makes a new Option from the builder's current values, so one builder
            // can produce several independent instances.
            Option option = new Option();
            option.mAppkey = this.ak;
            option.mAppSecret = this.as;
            option.mDeviceId = this.di;
            option.mQxDeviceType = this.dt;
            option.mContext = this.context;
            // The int deviceType (D_QX or D_GEO) goes to mDeviceType, while the string dt goes to
            // mQxDeviceType; these are two different fields.
            option.mDeviceType = this.deviceType;
            option.mac = this.mac;
            option.mConntectType = this.conntectType;
            option.name = this.name;
            option.keyPort = this.keyPort;
            return option;
        }
    }
}
