/*
 * Holds one receiver configuration as public fields: antenna heights, base coordinates, radio
 * settings, differential and satellite options, NTRIP account data, coordinate systems, device
 * identity and survey settings. It is passed between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed sequence, and CREATOR rebuilds an object through
 * the protected constructor, which reads the same sequence back. The two methods share no state
 * other than that sequence, so they must be kept in step. The no-arg constructor leaves every
 * field at its Java default, and callers fill the fields directly.
 */
package com.qx.wz.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceConfig implements Parcelable {
    // 基本信息
    public long uuid;
    public int vesion; // 版本
    public long gmtCreate; // 创建时间
    public long gmtModified; // 修改时间
    public int deviceType; // 接收机设备类型
    public int startMode; // 开启模式
    // 天线高
    public double antennaTiltHeight; // 倾斜高
    public double antennaAltitudeHeight; // 天线/接收机高
    // 基站坐标
    public double localNorth; // North坐标
    public double localEast; // East坐标
    public double localHeight; // 高程
    // 电台配置
    public int radioProtocolCode; // 电台协议码
    public String radioProtocolName; // 电台协议
    public int radioChannel; // 工作通道
    public double radioFrequency; // 频率
    public int radioBaudrate; // 波特率
    // 差分格式
    public String diffScheme; // 差分协议
    // 信号接收范围
    public double heightAngle; // 高度角阈值
    // 卫星接收系统
    public String locationSatList; // 卫星系统列表
    // 工作模式
    public int workMode; // 工作模式
    // Ntrip配置
    public int ntripType; // 账号类型
    public String ntripName; // 服务名称
    public String ntripHost; // ntrip地址
    public int ntripPort; // ntrip端口
    public int ntripBaseType; // 上送模式
    public String apn; // apn
    public String ntripMount; // 数据挂载点
    public String ntripAccount; // 账号
    public String ntripPwd; // 密码
    /**
     * Travels through the parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean ntrip1021_1022;
    // 坐标系
    public int hostCoorSys; // 基准站坐标系转换
    public int mobileCoorSys; // 移动站坐标系转换
    // 注册方式
    public int registerMode; // 注册方式
    // 设备信息
    public String deviceNumber; // 设备号
    public String deviceName; // 设备名
    public String deviceSecret; // 设备密钥
    // 当前点
    public String pointName; // 当前点名
    // 作业
    public int collectionGap; // 采集间隔
    public int measureMode; // 测量模式
    public int taskMode; // 作业方式
    // 其他
    public int isCurrentUsing;// 是否当前使用
    public int connectType;// 连接方式

    /**
     * The Parcelable machinery locates this static field to turn parcel bytes back into
     * DeviceConfig objects.
     */
    public static final Creator<DeviceConfig> CREATOR = new Creator<DeviceConfig>() {
        @Override
        public DeviceConfig createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the parcel from its current
            // read position.
            return new DeviceConfig(in);
        }

        @Override
        public DeviceConfig[] newArray(int size) {
            // The returned array holds only nulls; nothing here fills it.
            return new DeviceConfig[size];
        }
    };

    /**
     * Numeric fields start at 0, ntrip1021_1022 at false and every String at null until a caller
     * assigns them.
     */
    public DeviceConfig() {
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with String values wrapped in single quotes; a
        // null String prints as null inside the quotes.
        return "DeviceConfig{" +
                "uuid=" + uuid +
                ", vesion=" + vesion +
                ", gmtCreate=" + gmtCreate +
                ", gmtModified=" + gmtModified +
                ", deviceType=" + deviceType +
                ", startMode=" + startMode +
                ", antennaTiltHeight=" + antennaTiltHeight +
                ", antennaAltitudeHeight=" + antennaAltitudeHeight +
                ", localNorth=" + localNorth +
                ", localEast=" + localEast +
                ", localHeight=" + localHeight +
                ", radioProtocolCode=" + radioProtocolCode +
                ", radioProtocolName='" + radioProtocolName + '\'' +
                ", radioChannel=" + radioChannel +
                ", radioFrequency=" + radioFrequency +
                ", radioBaudrate=" + radioBaudrate +
                ", diffScheme='" + diffScheme + '\'' +
                ", heightAngle=" + heightAngle +
                ", locationSatList='" + locationSatList + '\'' +
                ", workMode=" + workMode +
                ", ntripType=" + ntripType +
                ", ntripName='" + ntripName + '\'' +
                ", ntripHost='" + ntripHost + '\'' +
                ", ntripPort=" + ntripPort +
                ", ntripBaseType=" + ntripBaseType +
                ", apn='" + apn + '\'' +
                ", ntripMount='" + ntripMount + '\'' +
                ", ntripAccount='" + ntripAccount + '\'' +
                ", ntripPwd='" + ntripPwd + '\'' +
                ", ntrip1021_1022=" + ntrip1021_1022 +
                ", hostCoorSys=" + hostCoorSys +
                ", mobileCoorSys=" + mobileCoorSys +
                ", registerMode=" + registerMode +
                ", deviceNumber='" + deviceNumber + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceSecret='" + deviceSecret + '\'' +
                ", pointName='" + pointName + '\'' +
                ", collectionGap=" + collectionGap +
                ", measureMode=" + measureMode +
                ", taskMode=" + taskMode +
                ", isCurrentUsing=" + isCurrentUsing +
                ", connectType=" + connectType +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and type of these writes define the parcel layout, and the constructor must
        // read them back identically. For example, removing writeInt(radioChannel) here alone
        // would make the constructor read radioFrequency's bytes as the channel, and every later
        // field would shift.
        dest.writeLong(this.uuid);
        dest.writeInt(this.vesion);
        dest.writeLong(this.gmtCreate);
        dest.writeLong(this.gmtModified);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.startMode);
        dest.writeDouble(this.antennaTiltHeight);
        dest.writeDouble(this.antennaAltitudeHeight);
        dest.writeDouble(this.localNorth);
        dest.writeDouble(this.localEast);
        dest.writeDouble(this.localHeight);
        dest.writeInt(this.radioProtocolCode);
        // Parcel.writeString accepts null, and the matching readString returns null, so unset
        // String fields survive the round trip.
        dest.writeString(this.radioProtocolName);
        dest.writeInt(this.radioChannel);
        dest.writeDouble(this.radioFrequency);
        dest.writeInt(this.radioBaudrate);
        dest.writeString(this.diffScheme);
        dest.writeDouble(this.heightAngle);
        dest.writeString(this.locationSatList);
        dest.writeInt(this.workMode);
        dest.writeInt(this.ntripType);
        dest.writeString(this.ntripName);
        dest.writeString(this.ntripHost);
        dest.writeInt(this.ntripPort);
        dest.writeInt(this.ntripBaseType);
        dest.writeString(this.apn);
        dest.writeString(this.ntripMount);
        dest.writeString(this.ntripAccount);
        dest.writeString(this.ntripPwd);
        // A boolean has no write call in this sequence, so it is encoded by hand as one byte.
        dest.writeByte(this.ntrip1021_1022 ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hostCoorSys);
        dest.writeInt(this.mobileCoorSys);
        dest.writeInt(this.registerMode);
        dest.writeString(this.deviceNumber);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceSecret);
        dest.writeString(this.pointName);
        dest.writeInt(this.collectionGap);
        dest.writeInt(this.measureMode);
        dest.writeInt(this.taskMode);
        dest.writeInt(this.isCurrentUsing);
        dest.writeInt(this.connectType);
    }

    /**
     * Reads in exactly the order writeToParcel writes; any field added, removed or reordered there
     * must be changed here at the same position with the same type.
     */
    protected DeviceConfig(Parcel in) {
        this.uuid = in.readLong();
        this.vesion = in.readInt();
        this.gmtCreate = in.readLong();
        this.gmtModified = in.readLong();
        this.deviceType = in.readInt();
        this.startMode = in.readInt();
        this.antennaTiltHeight = in.readDouble();
        this.antennaAltitudeHeight = in.readDouble();
        this.localNorth = in.readDouble();
        this.localEast = in.readDouble();
        this.localHeight = in.readDouble();
        this.radioProtocolCode = in.readInt();
        this.radioProtocolName = in.readString();
        this.radioChannel = in.readInt();
        this.radioFrequency = in.readDouble();
        this.radioBaudrate = in.readInt();
        this.diffScheme = in.readString();
        this.heightAngle = in.readDouble();
        this.locationSatList = in.readString();
        this.workMode = in.readInt();
        this.ntripType = in.readInt();
        this.ntripName = in.readString();
        this.ntripHost = in.readString();
        this.ntripPort = in.readInt();
        this.ntripBaseType = in.readInt();
        this.apn = in.readString();
        this.ntripMount = in.readString();
        this.ntripAccount = in.readString();
        this.ntripPwd = in.readString();
        // Any nonzero byte becomes true, not only the 1 that writeToParcel writes.
        this.ntrip1021_1022 = in.readByte() != 0;
        this.hostCoorSys = in.readInt();
        this.mobileCoorSys = in.readInt();
        this.registerMode = in.readInt();
        this.deviceNumber = in.readString();
        this.deviceName = in.readString();
        this.deviceSecret = in.readString();
        this.pointName = in.readString();
        this.collectionGap = in.readInt();
        this.measureMode = in.readInt();
        this.taskMode = in.readInt();
        this.isCurrentUsing = in.readInt();
        this.connectType = in.readInt();
    }
}
