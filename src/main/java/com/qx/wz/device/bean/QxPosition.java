/*
 * Carries one GNSS position solution: coordinates and their standard deviations, attitude angles,
 * dilution-of-precision values, accuracy, tilt, base station, antenna and per-constellation
 * satellite counts, plus a localTime stamp. The no-argument constructor stamps localTime with the
 * current time and leaves every other field to the setters. The Gnss.Position constructor copies
 * type, time, coordinates, accuracy, attitude, DOP, tilt angle and diffSource, and also stamps
 * localTime. The remaining fields stay 0 unless set afterwards, and toString prints every field
 * declared here for logs.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Gnss;

public class  QxPosition extends Status {

    /**
     * 类型
     */
    private int type;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 高度
     */
    private double altitude;
    /**
     * 大地起伏
     */
    private double undulation;
    /**
     * UTC 时间
     */
    private long utcTime;
    /**
     * 龄期
     */
    private double age;
    /**
     * 经度标准差
     */
    private double longitudeStd;
    /**
     * 纬度标准差
     */
    private double latitudeStd;
    /**
     * 高程标准差
     */
    private double altitudeStd;
    /**
     * 翻滚角(roll)
     */
    private double roll;
    /**
     * 俯仰角(pitch)
     */
    private double pitch;
    /**
     * 航向角(heading)
     */
    private double heading;
    /**
     * 几何精度因子(geometric dop)
     */
    private double gdop;
    /**
     * 位置精度因子(position dop)
     */
    private double pdop;
    /**
     * 水平精度因子(horizontal dop)
     */
    private double hdop;
    /**
     * 垂直精度因子(vertical dop)
     */
    private double vdop;
    /**
     * 时间精度因子(time dop)
     */
    private double tdop;
    /**
     * 水平中误差
     */
    private double hrms;
    /**
     * 垂直中误差
     */
    private double vrms;
    /**
     * 倾斜角度
     */
    private double tiltAngle;

    /**
     * 是否开启倾斜补偿
     */
    private int isUseTilt;
    /**
     * 基站距离
     */
    private double baseStationDistance;
    /**
     * 基站 ID
     */
    private long baseStationId;
    /**
     * 本地系统时间
     */
    private long localTime;
    /**
     * 安装方式
     */
    private int antennaMode;
    /**
     * 天线高
     */
    private double antennaMeasureHeight;
    /**
     * Satellite counts for these constellations are never read by the Gnss.Position constructor;
     * they stay 0 until their setters are called.
     */
    private int gpsSatCount;
    private int bdsSatCount;
    private int galileoSatCount;
    /**
     * GLONASS(glonassSatCount)
     */
    private int glonassSatCount;
    /**
     * SBAS(sbasSatCount)
     */
    private int sbasSatCount;
    /**
     * Like the other per-constellation counts, this is filled only through its setter.
     */
    private int qzssSatCount;

    /**
     * 印度区域导航卫星系统 (irnss, Indian Regional Navigation Satellite System)
     */
    private int irnssSatCount;

    /**
     * 坐标系类型
     */
    private int coordinateSystemType;
    /**
     * 北向精度因子
     */
    private double northWeight;
    /**
     * 东向精度因子
     */
    private double eastWeight;
    /**
     * 天顶相精度因子
     */
    private double heightWeight;
    /**
     * 使用卫星数量
     */
    private int useSatCount;
    /**
     * 观测卫星数量
     */
    private int obserSatCount;

    /**
     * Unlike the satellite counts, this is copied from the source by the Gnss.Position
     * constructor.
     */
    private  int diffSource;




    /**
     * Stamps localTime with System.currentTimeMillis() when the object is created; this stamp is
     * separate from utcTime and is not derived from it.
     */
    public QxPosition(){
        this.localTime=System.currentTimeMillis();
    }

    public double getAge() {
        return age;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getAltitudeStd() {
        return altitudeStd;
    }

    public double getAntennaMeasureHeight() {
        return antennaMeasureHeight;
    }

    public int getAntennaMode() {
        return antennaMode;
    }

    public double getBaseStationDistance() {
        return baseStationDistance;
    }

    /**
     * Held and returned as a long; toString wraps it in single quotes, for example
     * baseStationId='42'.
     */
    public long getBaseStationId() {
        return baseStationId;
    }

    public int getBdsSatCount() {
        return bdsSatCount;
    }

    /**
     * Left at 0 by the Gnss.Position constructor; only setCoordinateSystemType changes it.
     */
    public int getCoordinateSystemType() {
        return coordinateSystemType;
    }

    /**
     * The only field after tiltAngle that the Gnss.Position constructor copies.
     */
    public int getDiffSource() {
        return diffSource;
    }

    public double getEastWeight() {
        return eastWeight;
    }

    public int getGalileoSatCount() {
        return galileoSatCount;
    }

    public double getGdop() {
        return gdop;
    }

    public int getGlonassSatCount() {
        return glonassSatCount;
    }

    /**
     * Returns 0 for an object built from a Gnss.Position unless setGpsSatCount was called
     * afterwards; the other per-constellation getters behave the same way.
     */
    public int getGpsSatCount() {
        return gpsSatCount;
    }

    public double getHdop() {
        return hdop;
    }

    public double getHeading() {
        return heading;
    }

    public double getHeightWeight() {
        return heightWeight;
    }

    public double getHrms() {
        return hrms;
    }

    public int getIrnssSatCount() {
        return irnssSatCount;
    }

    /**
     * An int flag rather than a boolean, left at 0 by the Gnss.Position constructor even though
     * tiltAngle is copied.
     */
    public int getIsUseTilt() {
        return isUseTilt;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLatitudeStd() {
        return latitudeStd;
    }

    /**
     * Milliseconds since the epoch taken when the object was built, 0 if it was built from a null
     * position, or whatever setLocalTime last stored.
     */
    public long getLocalTime() {
        return localTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLongitudeStd() {
        return longitudeStd;
    }

    public double getNorthWeight() {
        return northWeight;
    }

    /**
     * Stored independently of useSatCount; nothing here relates the two values.
     */
    public int getObserSatCount() {
        return obserSatCount;
    }

    public double getPdop() {
        return pdop;
    }

    public double getPitch() {
        return pitch;
    }

    public int getQzssSatCount() {
        return qzssSatCount;
    }

    public double getRoll() {
        return roll;
    }

    public int getSbasSatCount() {
        return sbasSatCount;
    }

    public double getTdop() {
        return tdop;
    }

    /**
     * Copied from the source by the Gnss.Position constructor, while isUseTilt is not copied.
     */
    public double getTiltAngle() {
        return tiltAngle;
    }

    public int getType() {
        return type;
    }

    public double getUndulation() {
        return undulation;
    }

    /**
     * Not computed from the per-constellation counts; it holds only what setUseSatCount stored,
     * and is 0 otherwise.
     */
    public int getUseSatCount() {
        return useSatCount;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public double getVdop() {
        return vdop;
    }

    public double getVrms() {
        return vrms;
    }

    public void setAge(double age) {
        this.age = age;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAltitudeStd(double altitudeStd) {
        this.altitudeStd = altitudeStd;
    }

    public void setAntennaMeasureHeight(double antennaMeasureHeight) {
        this.antennaMeasureHeight = antennaMeasureHeight;
    }

    public void setAntennaMode(int antennaMode) {
        this.antennaMode = antennaMode;
    }

    public void setBaseStationDistance(double baseStationDistance) {
        this.baseStationDistance = baseStationDistance;
    }

    public void setBaseStationId(long baseStationId) {
        this.baseStationId = baseStationId;
    }

    public void setBdsSatCount(int bdsSatCount) {
        this.bdsSatCount = bdsSatCount;
    }

    public void setCoordinateSystemType(int coordinateSystemType) {
        this.coordinateSystemType = coordinateSystemType;
    }

    public void setDiffSource(int diffSource) {
        this.diffSource = diffSource;
    }

    public void setEastWeight(double eastWeight) {
        this.eastWeight = eastWeight;
    }

    public void setGalileoSatCount(int galileoSatCount) {
        this.galileoSatCount = galileoSatCount;
    }

    public void setGdop(double gdop) {
        this.gdop = gdop;
    }

    public void setGlonassSatCount(int glonassSatCount) {
        this.glonassSatCount = glonassSatCount;
    }

    public void setGpsSatCount(int gpsSatCount) {
        this.gpsSatCount = gpsSatCount;
    }

    public void setHdop(double hdop) {
        this.hdop = hdop;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setHeightWeight(double heightWeight) {
        this.heightWeight = heightWeight;
    }

    public void setHrms(double hrms) {
        this.hrms = hrms;
    }

    public void setIrnssSatCount(int irnssSatCount) {
        this.irnssSatCount = irnssSatCount;
    }

    public void setIsUseTilt(int isUseTilt) {
        this.isUseTilt = isUseTilt;
    }

    /**
     * No range check: any double, including NaN or values outside plus or minus 90, is stored as
     * given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatitudeStd(double latitudeStd) {
        this.latitudeStd = latitudeStd;
    }

    /**
     * Replaces the creation stamp with any caller value; nothing ties it to utcTime.
     */
    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    /**
     * No range check: any double, including values outside plus or minus 180, is stored as given.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLongitudeStd(double longitudeStd) {
        this.longitudeStd = longitudeStd;
    }

    public void setNorthWeight(double northWeight) {
        this.northWeight = northWeight;
    }

    public void setObserSatCount(int obserSatCount) {
        this.obserSatCount = obserSatCount;
    }

    public void setPdop(double pdop) {
        this.pdop = pdop;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public void setQzssSatCount(int qzssSatCount) {
        this.qzssSatCount = qzssSatCount;
    }

    public void setRoll(double roll) {
        this.roll = roll;
    }

    public void setSbasSatCount(int sbasSatCount) {
        this.sbasSatCount = sbasSatCount;
    }

    public void setTdop(double tdop) {
        this.tdop = tdop;
    }

    public void setTiltAngle(double tiltAngle) {
        this.tiltAngle = tiltAngle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUndulation(double undulation) {
        this.undulation = undulation;
    }

    /**
     * Stored as given; it is not checked against obserSatCount or the per-constellation counts.
     */
    public void setUseSatCount(int useSatCount) {
        this.useSatCount = useSatCount;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public void setVdop(double vdop) {
        this.vdop = vdop;
    }

    public void setVrms(double vrms) {
        this.vrms = vrms;
    }

    /**
     * Prints all 41 fields declared in this class, in a different order from their declaration
     * (utcTime comes second), and does not call super.toString().
     */
    @Override
    public String toString() {
        return "QxPosition{" +
                "type=" + type +
                ", utcTime=" + utcTime +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", altitude=" + altitude +
                ", undulation=" + undulation +
                ", age=" + age +
                ", longitudeStd=" + longitudeStd +
                ", latitudeStd=" + latitudeStd +
                ", altitudeStd=" + altitudeStd +
                ", roll=" + roll +
                ", pitch=" + pitch +
                ", heading=" + heading +
                ", gdop=" + gdop +
                ", pdop=" + pdop +
                ", hdop=" + hdop +
                ", vdop=" + vdop +
                ", tdop=" + tdop +
                ", hrms=" + hrms +
                ", vrms=" + vrms +
                ", tiltAngle=" + tiltAngle +
                ", isUseTilt=" + isUseTilt +
                ", baseStationDistance=" + baseStationDistance +
                ", baseStationId='" + baseStationId + '\'' +
                ", localTime=" + localTime +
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
                ", northWeight=" + northWeight +
                ", eastWeight=" + eastWeight +
                ", heightWeight=" + heightWeight +
                ", useSatCount=" + useSatCount +
                ", obserSatCount=" + obserSatCount +
                ", diffSource=" + diffSource +
                '}';
    }

    /**
     * Reads each value once from the source through its getter. The tilt flag, base station,
     * antenna, satellite count, coordinate system type and weight fields are never read and stay
     * 0.
     */
    public QxPosition(Gnss.Position position){
        // A null position returns before localTime is stamped, so the result has localTime 0,
        // unlike the no-argument constructor, which uses the current time.
        if (position==null){return;}
        this.type=position.getType();
        this.utcTime=position.getUtcTime();
        this.longitude=position.getLongitude();
        this.latitude=position.getLatitude();
        this.altitude=position.getAltitude();
        this.undulation=position.getUndulation();
        this.age=position.getAge();
        this.longitudeStd=position.getLongitudeStd();
        this.latitudeStd=position.getLatitudeStd();
        this.altitudeStd=position.getAltitudeStd();
        this.roll=position.getRoll();
        this.pitch=position.getPitch();
        this.heading=position.getHeading();
        this.gdop=position.getGdop();
        this.pdop=position.getPdop();
        this.hdop=position.getHdop();
        this.vdop=position.getVdop();
        this.tdop=position.getTdop();
        this.hrms=position.getHrms();
        this.vrms=position.getVrms();
        this.tiltAngle=position.getTiltAngle();
        // Taken from the local clock at conversion time, not from the source, so two conversions
        // of the same position get different stamps.
        this.localTime=System.currentTimeMillis();
        // Copied last, after the local time stamp.
        this.diffSource = position.getDiffSource();
    }

}
