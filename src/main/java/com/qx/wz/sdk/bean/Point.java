/*
 * Holds every recorded attribute of one measured point as public mutable fields and moves it
 * between Android components through the Parcelable contract. writeToParcel and the protected
 * Parcel constructor have to write and read the fields in exactly the same order and with the same
 * types, and CREATOR hands that constructor to the framework. checkInvalidValue, with its two
 * helpers for geodetic and local coordinates, replaces NaN doubles with Double.MAX_VALUE so that
 * no NaN is kept in those fields. clone makes a field-by-field copy, which is complete because
 * every field is a primitive or an immutable String.
 */
package com.qx.wz.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所有测量点的数据
 */
public class Point implements Parcelable,Cloneable{

    /**
     * uuid, vesion, gmtCreate and gmtModified lead the Parcel layout; inside this class only the
     * Parcel constructor assigns them.
     */
    public long uuid;  //唯一标识
    public int vesion; //版本号
    public long gmtCreate; //创建时间
    public long gmtModified;//最后修改时间
    //基础属性
    public String coordinateName=""; //坐标系名称(默认没有)
    public String pointName="";   //点名(默认没有)
    public String pointCode="";    //点代号(默认没有)
    public int pointType;    //点类型
    public int pointSource;//点来源
    //基本属性
    public int solutionStatus=0;//解类型
    public int blhCoordinateType;//经纬度坐标类型
    /**
     * The longitude, latitude, altitude triple is written to the Parcel in this field order,
     * longitude first, although both coordinate constructors take latitude first.
     */
    public double longitude84;   //经度
    public double latitude84;    //纬度
    public double altitude84;    //高程
    public double localNorth;      //北坐标或者X坐标
    public double localEast;       //东坐标或者Y坐标
    public double localHeight;     //坐标高程
    public double lastXYDistance;    //上一点的水平距离
    public double totalXYDistance;   //总水平距离
    public double lastSpaceDistance; //上一个点的空间距离
    public double totalSpaceDistance;//总空间距离
    /**
     * linkCurrent, baseStationDistance and baseStationId are parceled as int, double, int in that
     * order; swapping any of them would misalign every later read.
     */
    public int linkCurrent;        //基站连接状态
    public double baseStationDistance;//基站距离
    public int baseStationId;         //IOD 基站ID
    /**
     * PDOP through TDOP, HRMS, VRMS and diffDelay stay 0.0 until set and are among the doubles
     * checkInvalidValue rewrites from NaN to Double.MAX_VALUE.
     */
    public double PDOP;            //位置精度衰减因子
    public double HDOP;            //水平精度因子
    public double VDOP;
    public double GDOP;
    public double TDOP;
    public double HRMS;            //平差水平精度
    public double VRMS;            //平差垂直精度
    public double diffDelay;       //差分延时
    public long utcTime;           //UTC 时间
    public long localTime;         //本地时间
    /**
     * targetName starts empty; the six target coordinates and three shifts after it are all
     * NaN-checked by checkInvalidValue.
     */
    public String targetName="";//目标名称
    public double targetLatitude84;    //目标纬度
    public double targetLongitude84;   //目标经度
    public double targetAltitude84;    //目标高程
    public double targetNorth;         //目标北坐标或者X坐标
    public double targetEast;
    public double targetHeight;
    public double northShift;
    public double eastShift;
    public double heightShift;
    public int antennaMode;//天线存储方式
    public double antennaMeasureHeight;//天线主机高
    /**
     * The per-constellation satellite counts are ints that checkInvalidValue leaves alone; they
     * are parceled in this order, from GPS to IRNSS.
     */
    public int gpsSatCount;
    public int bdsSatCount;
    public int galileoSatCount;
    public int glonassSatCount;
    public int sbasSatCount;
    public int qzssSatCount;
    public int irnssSatCount;
    //坐标系属性
    public int coordinateSystemType;
    //天线属性
    public int isUseTilt;//天线属性
    public double tiltAngle;
    /**
     * headAngle, pitchAngle and rollAngle are the only doubles checkInvalidValue skips, so a NaN
     * here is kept and parceled as NaN.
     */
    public double headAngle;
    public double pitchAngle;
    public double rollAngle;
    //标准偏差
    public double latitudeStd;
    public double longitudeStd;
    public double altitudeStd;
    public int useSatCount;    //位置卫星数
    public int obserSatCount;  //观测卫星数
    //偏心点
    public  int  startMode;            //测量模式
    public double offsetDistance;      //计算距离
    public double offsetHeight;        //计算高差
    public double offsetAngle;         //计算角度
    //断点连续测量
    public int recordType;//记录类型
    public double stepLength;  //步长
    public int observeTimes;   //观测时间
    public int repeatTimes;    //重复次数
    public int samplingInterval;   //采样间隔
    //道路
    public double designMile;  //设计桩号
    public double measMile;    //测量桩号
    public double offset;      //偏移
    //管线三维测量
    public double longLength;  // 管头长度
    public double fillDigVal;  //进入点距地面 深度
    //点的附加属性
    public String lineName;
    public boolean isChoose;
    public boolean isStakeout;

    /**
     * Leaves every numeric field at zero, coordinateSystemType included, so callers who need a
     * particular coordinate system must set it or use another constructor.
     */
    public Point() {
    }

    /**
     * Tags the point with the code of CoordinateSystemType.GEODETIC_COORDINATE; the arguments come
     * latitude first, unlike the field and Parcel order.
     */
    public Point(double latitude84, double longitude84, double altitude84) {
        this.latitude84 = latitude84;
        this.longitude84 = longitude84;
        this.altitude84 = altitude84;
        this.coordinateSystemType= CoordinateSystemType.GEODETIC_COORDINATE.getCode();
    }

    /**
     * Same as the three-argument constructor, but the caller supplies the coordinate system code,
     * which is stored without any check.
     */
    public Point(double latitude84, double longitude84, double altitude84, int coordinateSystemType) {
        this.latitude84 = latitude84;
        this.longitude84 = longitude84;
        this.altitude84 = altitude84;
        this.coordinateSystemType = coordinateSystemType;
    }
    /**
     * Only NaN is replaced, because Double.isNaN is false for infinities, so an infinite latitude,
     * longitude or altitude is kept. Example: latitude84 = 0.0/0.0 becomes 1.7976931348623157E308,
     * while longitude84 = 120.5 is unchanged.
     */
    public  void checkInvalidBLH(){
        if (Double.isNaN(latitude84)) {
            latitude84 = Double.MAX_VALUE;
        }
        if (Double.isNaN(longitude84)) {
            longitude84 = Double.MAX_VALUE;
        }
        if (Double.isNaN(altitude84)) {
            altitude84 = Double.MAX_VALUE;
        }

    }
    /**
     * Applies the same NaN to Double.MAX_VALUE rule to local north, east and height, separately
     * from the geodetic fields; checkInvalidValue calls it right after checkInvalidBLH.
     */
    public  void  checkInvalidLocalXYH(){
        if (Double.isNaN(localNorth)) {
            localNorth = Double.MAX_VALUE;
        }
        if (Double.isNaN(localEast)) {
            localEast = Double.MAX_VALUE;
        }
        if (Double.isNaN(localHeight)) {
            localHeight = Double.MAX_VALUE;
        }
    }

    /**
     * Normalizes the whole point in one pass: the two helpers first, then every remaining double
     * except headAngle, pitchAngle and rollAngle. Each NaN becomes Double.MAX_VALUE, and every
     * other value, infinity and zero included, is kept. Int, long, String and boolean fields are
     * not touched, and a second call changes nothing, since MAX_VALUE is not NaN.
     */
    public void checkInvalidValue() {
        //点的经纬度
        checkInvalidBLH();
        //坐标系的localXYH
        checkInvalidLocalXYH();
        //手簿属性
        if (Double.isNaN(lastXYDistance)) {
            lastXYDistance = Double.MAX_VALUE;
        }
        if (Double.isNaN(totalXYDistance)) {
            totalXYDistance = Double.MAX_VALUE;
        }
        if (Double.isNaN(lastSpaceDistance)) {
            lastSpaceDistance = Double.MAX_VALUE;
        }
        if (Double.isNaN(totalSpaceDistance)) {
            totalSpaceDistance = Double.MAX_VALUE;
        }
        if (Double.isNaN(baseStationDistance)) {
            baseStationDistance = Double.MAX_VALUE;
        }
        if (Double.isNaN(PDOP)) {
            PDOP = Double.MAX_VALUE;
        }
        if (Double.isNaN(HDOP)) {
            HDOP = Double.MAX_VALUE;
        }
        if (Double.isNaN(VDOP)) {
            VDOP = Double.MAX_VALUE;
        }
        if (Double.isNaN(GDOP)) {
            GDOP = Double.MAX_VALUE;
        }
        if (Double.isNaN(TDOP)) {
            TDOP = Double.MAX_VALUE;
        }
        if (Double.isNaN(HRMS)) {
            HRMS = Double.MAX_VALUE;
        }
        if (Double.isNaN(VRMS)) {
            VRMS = Double.MAX_VALUE;
        }
        if (Double.isNaN(diffDelay)) {
            diffDelay = Double.MAX_VALUE;
        }

        //对标点属性
        if (Double.isNaN(targetLatitude84)) {
            targetLatitude84 = Double.MAX_VALUE;
        }
        if (Double.isNaN(targetLongitude84)) {
            targetLongitude84 = Double.MAX_VALUE;
        }
        if (Double.isNaN(targetAltitude84)) {
            targetAltitude84 = Double.MAX_VALUE;
        }
        if (Double.isNaN(targetNorth)) {
            targetNorth = Double.MAX_VALUE;
        }
        if (Double.isNaN(targetEast)) {
            targetEast = Double.MAX_VALUE;
        }
        if (Double.isNaN(targetHeight)) {
            targetHeight = Double.MAX_VALUE;
        }
        if (Double.isNaN(northShift)) {
            northShift = Double.MAX_VALUE;
        }
        if (Double.isNaN(eastShift)) {
            eastShift = Double.MAX_VALUE;
        }
        if (Double.isNaN(heightShift)) {
            heightShift = Double.MAX_VALUE;
        }
        //天线属性
        if (Double.isNaN(antennaMeasureHeight)) {
            antennaMeasureHeight = Double.MAX_VALUE;
        }

        //倾斜属性
        if (Double.isNaN(tiltAngle)) {
            tiltAngle = Double.MAX_VALUE;
        }

        //点精度的标准偏差
        if (Double.isNaN(latitudeStd)) {
            latitudeStd = Double.MAX_VALUE;
        }
        if (Double.isNaN(longitudeStd)) {
            longitudeStd = Double.MAX_VALUE;
        }
        if (Double.isNaN(altitudeStd)) {
            altitudeStd = Double.MAX_VALUE;
        }

        //偏心测量
        if (Double.isNaN(offsetDistance)) {
            offsetDistance = Double.MAX_VALUE;
        }
        if (Double.isNaN(offsetHeight)) {
            offsetHeight = Double.MAX_VALUE;
        }
        if (Double.isNaN(offsetAngle)) {
            offsetAngle = Double.MAX_VALUE;
        }

        //步长
        if (Double.isNaN(stepLength))
            stepLength = Double.MAX_VALUE;

        //道路
        if (Double.isNaN(designMile))
            designMile = Double.MAX_VALUE;
        if (Double.isNaN(measMile))
            measMile = Double.MAX_VALUE;
        if (Double.isNaN(offset))
            offset = Double.MAX_VALUE;

        //管线三维
        if (Double.isNaN(longLength))
            longLength = Double.MAX_VALUE;
        if (Double.isNaN(fillDigVal))
            fillDigVal = Double.MAX_VALUE;

    }

    /**
     * Prints every field in declaration order with the strings in single quotes; a null string
     * shows as null, and a value set by checkInvalidValue shows as 1.7976931348623157E308.
     */
    @Override
    public String toString() {
        return "Point{" +
                "uuid=" + uuid +
                ", vesion=" + vesion +
                ", gmtCreate=" + gmtCreate +
                ", gmtModified=" + gmtModified +
                ", coordinateName='" + coordinateName + '\'' +
                ", pointName='" + pointName + '\'' +
                ", pointCode='" + pointCode + '\'' +
                ", pointType=" + pointType +
                ", pointSource=" + pointSource +
                ", solutionStatus=" + solutionStatus +
                ", blhCoordinateType=" + blhCoordinateType +
                ", longitude84=" + longitude84 +
                ", latitude84=" + latitude84 +
                ", altitude84=" + altitude84 +
                ", localNorth=" + localNorth +
                ", localEast=" + localEast +
                ", localHeight=" + localHeight +
                ", lastXYDistance=" + lastXYDistance +
                ", totalXYDistance=" + totalXYDistance +
                ", lastSpaceDistance=" + lastSpaceDistance +
                ", totalSpaceDistance=" + totalSpaceDistance +
                ", linkCurrent=" + linkCurrent +
                ", baseStationDistance=" + baseStationDistance +
                ", baseStationId=" + baseStationId +
                ", PDOP=" + PDOP +
                ", HDOP=" + HDOP +
                ", VDOP=" + VDOP +
                ", GDOP=" + GDOP +
                ", TDOP=" + TDOP +
                ", HRMS=" + HRMS +
                ", VRMS=" + VRMS +
                ", diffDelay=" + diffDelay +
                ", utcTime=" + utcTime +
                ", localTime=" + localTime +
                ", targetName='" + targetName + '\'' +
                ", targetLatitude84=" + targetLatitude84 +
                ", targetLongitude84=" + targetLongitude84 +
                ", targetAltitude84=" + targetAltitude84 +
                ", targetNorth=" + targetNorth +
                ", targetEast=" + targetEast +
                ", targetHeight=" + targetHeight +
                ", northShift=" + northShift +
                ", eastShift=" + eastShift +
                ", heightShift=" + heightShift +
                ", antennaMode=" + antennaMode +
                ", antennaMeasureHeight=" + antennaMeasureHeight +
                ", gpsSatCount=" + gpsSatCount +
                ", bdsSatCount=" + bdsSatCount +
                ", galileoSatCount=" + galileoSatCount +
                ", glonassSatCount=" + glonassSatCount +
                ", sbasSatCount=" + sbasSatCount +
                ", qzssSatCount=" + qzssSatCount +
                ", irnssSatCount=" + irnssSatCount +
                ", coordinateSystemType=" + coordinateSystemType +
                ", isUseTilt=" + isUseTilt +
                ", tiltAngle=" + tiltAngle +
                ", headAngle=" + headAngle +
                ", pitchAngle=" + pitchAngle +
                ", rollAngle=" + rollAngle +
                ", latitudeStd=" + latitudeStd +
                ", longitudeStd=" + longitudeStd +
                ", altitudeStd=" + altitudeStd +
                ", useSatCount=" + useSatCount +
                ", obserSatCount=" + obserSatCount +
                ", startMode=" + startMode +
                ", offsetDistance=" + offsetDistance +
                ", offsetHeight=" + offsetHeight +
                ", offsetAngle=" + offsetAngle +
                ", recordType=" + recordType +
                ", stepLength=" + stepLength +
                ", observeTimes=" + observeTimes +
                ", repeatTimes=" + repeatTimes +
                ", samplingInterval=" + samplingInterval +
                ", designMile=" + designMile +
                ", measMile=" + measMile +
                ", offset=" + offset +
                ", longLength=" + longLength +
                ", fillDigVal=" + fillDigVal +
                ", lineName='" + lineName + '\'' +
                ", isChoose=" + isChoose +
                ", isStakeout=" + isStakeout +
                '}';
    }

    /**
     * Returns 0 because the Parcel holds only primitives and strings, and no file descriptors that
     * would need the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as a fixed sequence that the Parcel constructor reads back one for one;
     * adding, removing or reordering a field here without the matching change there shifts every
     * later read and gives wrong values. The flags argument i is not consulted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        //基础属性
        parcel.writeLong(this.uuid);  //唯一标识
        parcel.writeInt(this.vesion); //版本号
        parcel.writeLong(this.gmtCreate); //创建时间
        parcel.writeLong(this.gmtModified);//最后修改时间
        //基础属性
        parcel.writeString(this.coordinateName); //坐标系名称(默认没有)
        parcel.writeString(this.pointName);   //点名(默认没有)
        parcel.writeString(this.pointCode);    //点代号(默认没有)
        parcel.writeInt(this.pointType);    //点类型
        parcel.writeInt(this.pointSource);//点来源
        //坐标标记
        parcel.writeInt(this.solutionStatus);//解类型
        parcel.writeInt(this.blhCoordinateType);//经纬度坐标类型
        parcel.writeDouble(this.longitude84);   //经度
        parcel.writeDouble(this.latitude84);    //纬度
        parcel.writeDouble(this.altitude84);    //高程
        parcel.writeDouble(this.localNorth);      //北坐标或者X坐标
        parcel.writeDouble(this.localEast);       //东坐标或者Y坐标
        parcel.writeDouble(this.localHeight);     //坐标高程
        parcel.writeDouble(this.lastXYDistance);    //上一点的水平距离
        parcel.writeDouble(this.totalXYDistance);   //总水平距离
        parcel.writeDouble(this.lastSpaceDistance); //上一个点的空间距离
        parcel.writeDouble(this.totalSpaceDistance);//总空间距离
        //基站属性
        parcel.writeInt(this.linkCurrent);        //基站连接状态
        parcel.writeDouble(this.baseStationDistance);//基站距离
        parcel.writeInt(this.baseStationId);         //IOD 基站ID
        //DOP
        parcel.writeDouble(this.PDOP);            //位置精度衰减因子
        parcel.writeDouble(this.HDOP);            //水平精度因子
        parcel.writeDouble(this.VDOP);
        parcel.writeDouble(this.GDOP);
        parcel.writeDouble(this.TDOP);
        //RMS
        parcel.writeDouble(this.HRMS);            //平差水平精度
        parcel.writeDouble(this.VRMS);            //平差垂直精度
        parcel.writeDouble(this.diffDelay);       //差分延时
        //点的时间
        parcel.writeLong(this.utcTime);           //UTC 时间
        parcel.writeLong(this.localTime);         //本地时间
        //对标点属性
        parcel.writeString(this.targetName);//目标名称
        parcel.writeDouble(this.targetLatitude84);    //目标纬度
        parcel.writeDouble(this.targetLongitude84);   //目标经度
        parcel.writeDouble(this.targetAltitude84);    //目标高程
        parcel.writeDouble(this.targetNorth);         //目标北坐标或者X坐标
        parcel.writeDouble(this.targetEast);
        parcel.writeDouble(this.targetHeight);
        //北偏移东偏移高程移
        parcel.writeDouble(this.northShift);
        parcel.writeDouble(this.eastShift);
        parcel.writeDouble(this.heightShift);
        //天线属性
        parcel.writeInt(this.antennaMode);//天线存储方式
        parcel.writeDouble(this.antennaMeasureHeight);//天线主机高
        //卫星信息
        parcel.writeInt(this.gpsSatCount);
        parcel.writeInt(this.bdsSatCount);
        parcel.writeInt(this.galileoSatCount);
        parcel.writeInt(this.glonassSatCount);
        parcel.writeInt(this.sbasSatCount);
        parcel.writeInt(this.qzssSatCount);
        parcel.writeInt(this.irnssSatCount);
        //坐标系属性
        parcel.writeInt(this.coordinateSystemType);
        //天线属性
        parcel.writeInt(this.isUseTilt);//天线属性
        parcel.writeDouble(this.tiltAngle);
        parcel.writeDouble(this.headAngle);
        parcel.writeDouble(this.pitchAngle);
        parcel.writeDouble(this.rollAngle);
        //点精度的标准偏差
        parcel.writeDouble(this.latitudeStd);
        parcel.writeDouble(this.longitudeStd);
        parcel.writeDouble(this.altitudeStd);
        parcel.writeInt(this.useSatCount);    //位置卫星数
        parcel.writeInt(this.obserSatCount);  //观测卫星数
        //偏心测量
        parcel.writeInt(this.startMode);            //测量模式
        parcel.writeDouble(this.offsetDistance);      //计算距离
        parcel.writeDouble(this.offsetHeight);        //计算高差
        parcel.writeDouble(this.offsetAngle);         //计算角度
        //断点连续测量
        parcel.writeInt(this.recordType);//记录类型
        parcel.writeDouble(this.stepLength);  //步长
        parcel.writeInt(this.observeTimes);   //观测时间
        parcel.writeInt(this.repeatTimes);    //重复次数
        parcel.writeInt(this.samplingInterval);   //采样间隔
        //道路测量
        parcel.writeDouble(this.designMile);  //设计桩号
        parcel.writeDouble(this.measMile);    //测量桩号
        parcel.writeDouble(this.offset);      //偏移
        //管线三维测量
        parcel.writeDouble(this.longLength);  // 管头长度
        parcel.writeDouble(this.fillDigVal);  //进入点距地面 深度
        //点的附加属性部分
        parcel.writeString(lineName);
        // Each boolean becomes one byte, 1 for true and 0 for false, matching the != 0 test used
        // when reading.
        parcel.writeByte(isChoose?(byte)1:0);
        parcel.writeByte(isStakeout?(byte)1:0);


    }

    /**
     * Object.clone copies every field value into a new Point, and because all fields are
     * primitives or immutable Strings, the copy shares no mutable state with the original. The
     * class implements Cloneable, so super.clone does not throw here and the null return after the
     * catch is not reached.
     */
    @Override
    public Point clone() {
        try{
            return (Point)super.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds a point by reading the values in exactly the order writeToParcel wrote them,
     * longitude before latitude; the booleans are decoded with != 0, so any non-zero byte reads as
     * true.
     */
    protected Point(Parcel in) {
        this.uuid = in.readLong();
        this.vesion = in.readInt();
        this.gmtCreate = in.readLong();
        this.gmtModified = in.readLong();
        this.coordinateName = in.readString();
        this.pointName = in.readString();
        this.pointCode = in.readString();
        this.pointType = in.readInt();
        this.pointSource = in.readInt();
        this.solutionStatus = in.readInt();

        this.blhCoordinateType = in.readInt();
        this.longitude84 = in.readDouble();
        this.latitude84 = in.readDouble();
        this.altitude84 = in.readDouble();
        this.localNorth = in.readDouble();
        this.localEast = in.readDouble();
        this.localHeight = in.readDouble();
        this.lastXYDistance = in.readDouble();
        this.totalXYDistance = in.readDouble();
        this.lastSpaceDistance = in.readDouble();
        this.totalSpaceDistance = in.readDouble();

        this.linkCurrent = in.readInt();
        this.baseStationDistance = in.readDouble();
        this.baseStationId = in.readInt();
        this.PDOP = in.readDouble();
        this.HDOP = in.readDouble();
        this.VDOP = in.readDouble();
        this.GDOP = in.readDouble();
        this.TDOP = in.readDouble();
        this.HRMS = in.readDouble();
        this.VRMS = in.readDouble();
        this.diffDelay = in.readDouble();
        this.utcTime = in.readLong();
        this.localTime = in.readLong();

        this.targetName = in.readString();
        this.targetLatitude84 = in.readDouble();
        this.targetLongitude84 = in.readDouble();
        this.targetAltitude84 = in.readDouble();
        this.targetNorth = in.readDouble();
        this.targetEast = in.readDouble();
        this.targetHeight = in.readDouble();
        this.northShift = in.readDouble();
        this.eastShift = in.readDouble();
        this.heightShift = in.readDouble();

        this.antennaMode = in.readInt();
        this.antennaMeasureHeight = in.readDouble();

        this.gpsSatCount = in.readInt();
        this.bdsSatCount = in.readInt();
        this.galileoSatCount = in.readInt();
        this.glonassSatCount = in.readInt();
        this.sbasSatCount = in.readInt();
        this.qzssSatCount = in.readInt();
        this.irnssSatCount = in.readInt();

        this.coordinateSystemType = in.readInt();

        this.isUseTilt = in.readInt();
        this.tiltAngle = in.readDouble();
        this.headAngle = in.readDouble();
        this.pitchAngle = in.readDouble();
        this.rollAngle = in.readDouble();

        this.latitudeStd = in.readDouble();
        this.longitudeStd = in.readDouble();
        this.altitudeStd = in.readDouble();
        this.useSatCount = in.readInt();
        this.obserSatCount = in.readInt();

        this.startMode = in.readInt();
        this.offsetDistance = in.readDouble();
        this.offsetHeight = in.readDouble();
        this.offsetAngle = in.readDouble();

        this.recordType = in.readInt();
        this.stepLength = in.readDouble();
        this.observeTimes = in.readInt();
        this.repeatTimes = in.readInt();
        this.samplingInterval = in.readInt();

        this.designMile = in.readDouble();
        this.measMile = in.readDouble();
        this.offset = in.readDouble();
        this.longLength = in.readDouble();
        this.fillDigVal = in.readDouble();

        this.lineName = in.readString();
        this.isChoose=in.readByte()!=0;
        this.isStakeout=in.readByte()!=0;

    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild points; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new Point[size];
        }
    };
}
