/*
 * Builds the text of receiver commands. Each static method creates one command object from the cmd
 * subpackages with a CMDTYPE: GET for queries, SET for changes, and LOG for getGedopOntime,
 * getGeposeOntime and getGerefOntime. It passes through any caller value and returns that object's
 * getCmdStr() result. Nothing is sent or parsed here; the caller gets a String and handles
 * transport and replies. Three queries append a CRLF terminator to the string, and the rest return
 * it as built. On/off style options are passed as CMDVALUE constants, whose text the enum
 * supplies.
 */
package com.qx.wz.device.device.geo.cmd;

import com.qx.wz.device.device.geo.cmd.antenna.AntennaH;
import com.qx.wz.device.device.geo.cmd.antenna.AntennaHL1;
import com.qx.wz.device.device.geo.cmd.antenna.AntennaHL2;
import com.qx.wz.device.device.geo.cmd.antenna.AntennaR;
import com.qx.wz.device.device.geo.cmd.antenna.AntennaType;
import com.qx.wz.device.device.geo.cmd.device.AntHeight;
import com.qx.wz.device.device.geo.cmd.device.AntMeasure;
import com.qx.wz.device.device.geo.cmd.device.AutoRec;
import com.qx.wz.device.device.geo.cmd.device.AvailableDatalink;
import com.qx.wz.device.device.geo.cmd.device.AvailableMode;
import com.qx.wz.device.device.geo.cmd.device.AvailableModel;
import com.qx.wz.device.device.geo.cmd.device.BatteryCharging;
import com.qx.wz.device.device.geo.cmd.device.BatteryPowerLevel;
import com.qx.wz.device.device.geo.cmd.device.CurNetwork;
import com.qx.wz.device.device.geo.cmd.device.CutAngle;
import com.qx.wz.device.device.geo.cmd.device.DataLink;
import com.qx.wz.device.device.geo.cmd.device.ExpireDate;
import com.qx.wz.device.device.geo.cmd.device.FirmwareVersion;
import com.qx.wz.device.device.geo.cmd.device.GnssPpp;
import com.qx.wz.device.device.geo.cmd.device.HardwareVersion;
import com.qx.wz.device.device.geo.cmd.device.InfoModel;
import com.qx.wz.device.device.geo.cmd.device.McuVersion;
import com.qx.wz.device.device.geo.cmd.device.NetworkFirmwareVersion;
import com.qx.wz.device.device.geo.cmd.device.PN;
import com.qx.wz.device.device.geo.cmd.device.PdopThreshold;
import com.qx.wz.device.device.geo.cmd.device.PointName;
import com.qx.wz.device.device.geo.cmd.device.PowerLevel;
import com.qx.wz.device.device.geo.cmd.device.PowerOff;
import com.qx.wz.device.device.geo.cmd.device.RecordAutoRec;
import com.qx.wz.device.device.geo.cmd.device.RecordInterval;
import com.qx.wz.device.device.geo.cmd.device.RecordLongFilename;
import com.qx.wz.device.device.geo.cmd.device.RecordPointName;
import com.qx.wz.device.device.geo.cmd.device.RecordRaw;
import com.qx.wz.device.device.geo.cmd.device.RegOption;
import com.qx.wz.device.device.geo.cmd.device.Regi;
import com.qx.wz.device.device.geo.cmd.device.Serial;
import com.qx.wz.device.device.geo.cmd.device.WifiMode;
import com.qx.wz.device.device.geo.cmd.device.WorkMode;
import com.qx.wz.device.device.geo.cmd.disk.FreeSpace;
import com.qx.wz.device.device.geo.cmd.disk.TotalSpace;
import com.qx.wz.device.device.geo.cmd.gps.BEIDOU;
import com.qx.wz.device.device.geo.cmd.gps.EleMask;
import com.qx.wz.device.device.geo.cmd.gps.GALILEO;
import com.qx.wz.device.device.geo.cmd.gps.GLONASS;
import com.qx.wz.device.device.geo.cmd.gps.GPS;
import com.qx.wz.device.device.geo.cmd.gps.GPSHardwareVer;
import com.qx.wz.device.device.geo.cmd.gps.GnssLogList;
import com.qx.wz.device.device.geo.cmd.gps.LogNmeaOntime;
import com.qx.wz.device.device.geo.cmd.gps.QZSS;
import com.qx.wz.device.device.geo.cmd.gps.SBAS;
import com.qx.wz.device.device.geo.cmd.gps.UnLogNmeaOntime;
import com.qx.wz.device.device.geo.cmd.log.GedopOntime;
import com.qx.wz.device.device.geo.cmd.log.GeposeOntime;
import com.qx.wz.device.device.geo.cmd.log.GerefOntime;
import com.qx.wz.device.device.geo.cmd.network.AutoCallback;
import com.qx.wz.device.device.geo.cmd.network.AutoConnect;
import com.qx.wz.device.device.geo.cmd.network.DisConnect;
import com.qx.wz.device.device.geo.cmd.network.GsmBand;
import com.qx.wz.device.device.geo.cmd.network.ManualCallback;
import com.qx.wz.device.device.geo.cmd.network.MountpointList;
import com.qx.wz.device.device.geo.cmd.network.NetworkAddr;
import com.qx.wz.device.device.geo.cmd.network.NetworkMode;
import com.qx.wz.device.device.geo.cmd.network.NetworkMountpoint;
import com.qx.wz.device.device.geo.cmd.network.NetworkMountpointUserpass;
import com.qx.wz.device.device.geo.cmd.network.NetworkPort;
import com.qx.wz.device.device.geo.cmd.network.NetworkReset;
import com.qx.wz.device.device.geo.cmd.network.NetworkStatus;
import com.qx.wz.device.device.geo.cmd.network.Reconnect;
import com.qx.wz.device.device.geo.cmd.network.ShareNet;
import com.qx.wz.device.device.geo.cmd.network.UploadGGA;
import com.qx.wz.device.device.geo.cmd.qianxun.AuditInfo;
import com.qx.wz.device.device.geo.cmd.qianxun.CapKey;
import com.qx.wz.device.device.geo.cmd.qianxun.CurcoordSys;
import com.qx.wz.device.device.geo.cmd.qianxun.DentityAuthStatus;
import com.qx.wz.device.device.geo.cmd.qianxun.DevActive;
import com.qx.wz.device.device.geo.cmd.qianxun.DevActiveStatus;
import com.qx.wz.device.device.geo.cmd.qianxun.DevExpireDate;
import com.qx.wz.device.device.geo.cmd.qianxun.QXKey;
import com.qx.wz.device.device.geo.cmd.qianxun.QXSecret;
import com.qx.wz.device.device.geo.cmd.qianxun.RefreshCapkey;
import com.qx.wz.device.device.geo.cmd.radio.RadioAvailableMode;
import com.qx.wz.device.device.geo.cmd.radio.RadioChannel;
import com.qx.wz.device.device.geo.cmd.radio.RadioExternalBaudrate;
import com.qx.wz.device.device.geo.cmd.radio.RadioFEC;
import com.qx.wz.device.device.geo.cmd.radio.RadioFirmwareVer;
import com.qx.wz.device.device.geo.cmd.radio.RadioFrequency;
import com.qx.wz.device.device.geo.cmd.radio.RadioInnerBaudrate;
import com.qx.wz.device.device.geo.cmd.radio.RadioModeProto;
import com.qx.wz.device.device.geo.cmd.radio.RadioStep;
import com.qx.wz.device.device.geo.cmd.rover.ApnAuto;
import com.qx.wz.device.device.geo.cmd.rover.NetworkRelay;
import com.qx.wz.device.device.geo.cmd.sensor.LogGeinsOntime;
import com.qx.wz.device.device.geo.cmd.sensor.SensorClose;
import com.qx.wz.device.device.geo.cmd.sensor.SensorFinish;
import com.qx.wz.device.device.geo.cmd.sensor.SensorInfoMode;
import com.qx.wz.device.device.geo.cmd.sensor.SensorOpen;
import com.qx.wz.device.device.geo.cmd.sensor.SensorPole;
import com.qx.wz.device.device.geo.cmd.sensor.UnlogGeins;

/**
 * The class has no fields, so calls share no state, this code imposes no call order, and every
 * call creates a fresh command object.
 */
public class CMDUtil {

    /**
     * The query uses the single-argument constructor; setAntHeight reaches the same class through
     * its two-argument int constructor.
     */
    public static String getAntHeight() {
        return new AntHeight(CMDTYPE.GET).getCmdStr();
    }

    /**
     * setAntMeasure feeds its int into this same AntMeasure class with CMDTYPE.SET.
     */
    public static String getAntMeasure() {
        return new AntMeasure(CMDTYPE.GET).getCmdStr();
    }

    /**
     * Only the query form of the five antenna-group commands is offered here; none of AntennaH,
     * AntennaHL1, AntennaHL2, AntennaR or AntennaType has a setter in this class.
     */
    public static String getAntennaH() {
        return new AntennaH(CMDTYPE.GET).getCmdStr();
    }

    public static String getAntennaHL1() {
        return new AntennaHL1(CMDTYPE.GET).getCmdStr();
    }

    public static String getAntennaHL2() {
        return new AntennaHL2(CMDTYPE.GET).getCmdStr();
    }

    public static String getAntennaR() {
        return new AntennaR(CMDTYPE.GET).getCmdStr();
    }

    public static String getAntennaType() {
        return new AntennaType(CMDTYPE.GET).getCmdStr();
    }

    /**
     * Builds its command exactly as getDeviceAvailableDatalink does, through the GET constructor
     * of AvailableDatalink.
     */
    public static String getAvailableDatalink() {
        return new AvailableDatalink(CMDTYPE.GET).getCmdStr();
    }

    /**
     * BatteryCharging is only queried; no method here sets it.
     */
    public static String getBatteryCharging() {
        return new BatteryCharging(CMDTYPE.GET).getCmdStr();
    }

    /**
     * Uses a separate class from PowerLevel, which getPowerLevel queries, so the two
     * battery-related getters build different commands.
     */
    public static String getBatteryPowerLevel() {
        return new BatteryPowerLevel(CMDTYPE.GET).getCmdStr();
    }

    /**
     * The value argument is null for a query; only setBeiDou passes a CMDVALUE to this
     * constructor. getGPS, getGalileo, getGlonass, getQzss and getSBAS follow the same null
     * pattern.
     */
    public static String getBeiDou() {
        return new BEIDOU(CMDTYPE.GET, null).getCmdStr();
    }

    /**
     * setCurcoordSys fills this same class, but with an int rather than a String.
     */
    public static String getCurcoordSys() {
        return new CurcoordSys(CMDTYPE.GET).getCmdStr();
    }

    /**
     * CutAngle is a different class from EleMask, which getEleMask and setEleMask use, so the two
     * pairs build different commands.
     */
    public static String getCutAngle() {
        return new CutAngle(CMDTYPE.GET).getCmdStr();
    }

    /**
     * setDataLink gives this class a free String rather than a CMDVALUE, so no value is checked
     * here.
     */
    public static String getDataLink() {
        return new DataLink(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询身份认证状态
     */
    public static String getDentityAuthStatus() {
        // Unlike getDevActiveStatus and getDevActiveExpireDate, this query gets no CRLF suffix.
        return new DentityAuthStatus(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 获取设备激活有效期
     */
    public static String getDevActiveExpireDate() {
        // CRLF is appended after getCmdStr(), so the returned text ends with carriage return and
        // line feed. Only this method, getDevActiveStatus and getNetworkStatus do so.
        return new DevExpireDate(CMDTYPE.GET).getCmdStr() + "\r\n";
    }

    /**
     * 获取设备激活码状态
     */
    public static String getDevActiveStatus() {
        // Ends with the same CRLF suffix as getDevActiveExpireDate.
        return new DevActiveStatus(CMDTYPE.GET).getCmdStr() + "\r\n";
    }

    /**
     * 查询设备可用数据链
     */
    public static String getDeviceAvailableDatalink() {
        // Builds its command the same way as getAvailableDatalink.
        return new AvailableDatalink(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询设备可用模式
     */
    public static String getDeviceAvailableMode() {
        // AvailableMode is only queried; no setter here uses it or AvailableModel, and the working
        // mode is set through WorkMode in setWorkMode.
        return new AvailableMode(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询设备可用型号
     */
    public static String getDeviceAvailableModel() {
        return new AvailableModel(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询设备工作模式
     */
    public static String getDeviceMode() {
        // Builds the same WorkMode GET command as getWorkMode.
        return new WorkMode(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询卫星截止高度角
     */
    public static String getEleMask() {
        // The query reuses the two-argument constructor with a mask of 0, the same constructor
        // setEleMask calls with a real mask; only the CMDTYPE differs.
        return new EleMask(CMDTYPE.GET, 0).getCmdStr();
    }

    /**
     * 查询有效期
     */
    public static String getExpireDate() {
        // ExpireDate is a different class from DevExpireDate, which getDevActiveExpireDate uses,
        // and this result gets no CRLF suffix.
        return new ExpireDate(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询固件版本
     */
    public static String getFirmwareVersion() {
        // FirmwareVersion is distinct from NetworkFirmwareVersion, RadioFirmwareVer, McuVersion,
        // HardwareVersion and GPSHardwareVer, and each of these has its own getter here.
        return new FirmwareVersion(CMDTYPE.GET).getCmdStr();
    }

    public static String getGPS() {
        // Leaves the value null as in getBeiDou; setGPS supplies the CMDVALUE.
        return new GPS(CMDTYPE.GET, null).getCmdStr();
    }

    public static String getGPSHardwareVer() {
        return new GPSHardwareVer(CMDTYPE.GET).getCmdStr();
    }

    public static String getGalileo() {
        // setGalileo supplies the value this query leaves null.
        return new GALILEO(CMDTYPE.GET, null).getCmdStr();
    }

    /**
     * 设置接收机自动日志输出
     *
     * @param interval 输出周期
     */
    public static String getGedopOntime(int interval) {
        // Uses CMDTYPE.LOG rather than GET, despite the get prefix. The interval int goes to the
        // constructor unchanged with no range check here, so 1 stays 1 and 0 or a negative number
        // passes through as well.
        return new GedopOntime(CMDTYPE.LOG, interval).getCmdStr();
    }

    public static String getGeposeOntime(int interval) {
        // Same LOG-type pattern as getGedopOntime, with the interval passed as given.
        return new GeposeOntime(CMDTYPE.LOG, interval).getCmdStr();
    }

    public static String getGerefOntime(int interval) {
        // Same LOG-type pattern as getGedopOntime, with the interval passed as given.
        return new GerefOntime(CMDTYPE.LOG, interval).getCmdStr();
    }

    public static String getGlonass() {
        // setGlonass supplies the value this query leaves null.
        return new GLONASS(CMDTYPE.GET, null).getCmdStr();
    }

    /**
     * 读取磁盘中GNSS日志列表
     */
    public static String getGnssLogList() {
        // This is the GET form with no name; getSaveGnssLogList builds a SET command from the same
        // class with a log name.
        return new GnssLogList(CMDTYPE.GET).getCmdStr();
    }

    public static String getHardwareVersion() {
        return new HardwareVersion(CMDTYPE.GET).getCmdStr();
    }

    public static String getInfoModel() {
        return new InfoModel(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 设置NMEA语句的自动输出
     *
     * @param name     NMEA语句名称
     * @param interval 输出周期
     */
    public static String getLogNmeaOntime(String name, String interval) {
        // The constructor takes no CMDTYPE, and unlike the int interval of getGedopOntime, this
        // interval is a String, so text such as "1" is passed on without parsing.
        return new LogNmeaOntime(name, interval).getCmdStr();
    }

    public static String getMcuVersion() {
        return new McuVersion(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询网络中所有差分源
     */
    public static String getMountpointList() {
        // MountpointList is only queried; the mount point itself is set through NetworkMountpoint
        // in setNetworkMountPoint.
        return new MountpointList(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询网络服务 rtk地址
     */
    public static String getNetworkAddr() {
        // setNetworkAddr fills the same NetworkAddr class with a String.
        return new NetworkAddr(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询网络固件版本
     */
    public static String getNetworkFirmwareVersion() {
        return new NetworkFirmwareVersion(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询当前网络模式
     */
    public static String getNetworkMode() {
        // setNetworkMode passes a String to this class, so the mode value is free text rather than
        // a CMDVALUE.
        return new NetworkMode(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询网络服务下的 差分源名称
     */
    public static String getNetworkMountPoint() {
        // setNetworkMountPoint fills the same class with a String.
        return new NetworkMountpoint(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询差分源用户名和密码
     */
    public static String getNetworkMountpointUserpass() {
        // setNetworkMountpointUserpass fills the same class with username and password, in that
        // argument order.
        return new NetworkMountpointUserpass(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询当前网络服务端口
     */
    public static String getNetworkPort() {
        // setNetworkPort fills the same class with an int.
        return new NetworkPort(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询网络模块状态
     */
    public static String getNetworkStatus() {
        // This is the only network query that appends CRLF after getCmdStr().
        return new NetworkStatus(CMDTYPE.GET).getCmdStr() + "\r\n";
    }

    /**
     * 查询设备硬件信息
     */
    public static String getPN() {
        return new PN(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询剩余电量
     */
    public static String getPowerLevel() {
        // PowerLevel is a different class from BatteryPowerLevel, which getBatteryPowerLevel
        // queries.
        return new PowerLevel(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 获取key
     */
    public static String getQXKey() {
        // QXKey and QXSecret are only queried here; CapKey is set by setCapKey and RefreshCapkey
        // by setRefreshCapkey.
        return new QXKey(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 获取密钥
     */
    public static String getQXSecre() {
        return new QXSecret(CMDTYPE.GET).getCmdStr();
    }

    public static String getQzss() {
        // Leaves the value null; setQzss supplies it.
        return new QZSS(CMDTYPE.GET, null).getCmdStr();
    }

    /**
     * 查询可用电台通道
     */
    public static String getRadioAvailableMode() {
        // RadioAvailableMode is only queried; setRadioMode works through RadioModeProto instead.
        return new RadioAvailableMode(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询电台通道
     */
    public static String getRadioChannel() {
        // setRadioChannel fills the same class with an int.
        return new RadioChannel(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 获取电台外接口波特率
     */
    public static String getRadioExternalBaudrate() {
        // External and inner baud rates are separate classes; each has its own getter and its own
        // int setter.
        return new RadioExternalBaudrate(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 获取电台固件版本
     */
    public static String getRadioFirmwareVersion() {
        return new RadioFirmwareVer(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询电台频率范围
     */
    public static String getRadioFrequency() {
        // RadioFrequency has two setters, one taking double[] and one taking a String.
        return new RadioFrequency(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 获取电台内接口波特率
     */
    public static String getRadioInnerBaudrate() {
        return new RadioInnerBaudrate(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询电台模式
     */
    public static String getRadioMode() {
        // setRadioMode fills the same RadioModeProto class with an int.
        return new RadioModeProto(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 获取电台信道间隔
     */
    public static String getRadioStep() {
        // setRadioStep fills this class with a String, not a number.
        return new RadioStep(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 读取磁盘剩余空间
     */
    public static String getRecordFree() {
        // FreeSpace and TotalSpace come from the disk package, even though these getters are named
        // Record.
        return new FreeSpace(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询自动记录点间隔
     */
    public static String getRecordInterval() {
        // setRecordInterval gives the same class an int.
        return new RecordInterval(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询设置点名称
     */
    public static String getRecordPointName() {
        // RecordPointName is a different class from PointName, which setPointName uses; this query
        // pairs with setRecordPointName only.
        return new RecordPointName(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 读取磁盘存储空间大小
     */
    public static String getRecordTotal() {
        return new TotalSpace(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询注册选项
     */
    public static String getRegOption() {
        // RegOption is only queried; registration is set through the separate Regi class in
        // setRegi.
        return new RegOption(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 查询SBAS系统设置
     */
    public static String getSBAS() {
        // Leaves the value null; setSBAS supplies it.
        return new SBAS(CMDTYPE.GET, null).getCmdStr();
    }

    /**
     * 保存GNSS日志列表
     *
     * @param name 日志名称
     */
    public static String getSaveGnssLogList(String name) {
        // Uses CMDTYPE.SET despite the get prefix, and passes the log name unchanged.
        return new GnssLogList(CMDTYPE.SET, name).getCmdStr();
    }

    public static String getSensorInfoMode() {
        return new SensorInfoMode(CMDTYPE.GET).getCmdStr();
    }

    public static String getSerial() {
        return new Serial(CMDTYPE.GET).getCmdStr();
    }

    /**
     * 取消NMEA语句的自动输出
     */
    public static String getUnLogNmeaOntime(String name) {
        // As in getLogNmeaOntime, the constructor takes no CMDTYPE; only the sentence name is
        // passed.
        return new UnLogNmeaOntime(name).getCmdStr();
    }

    /**
     * 查询接收机工作模式
     */
    public static String getWorkMode() {
        // Builds the same command as getDeviceMode.
        return new WorkMode(CMDTYPE.GET).getCmdStr();
    }

    public static String setAntHeight(int antHeight) {
        // The int is passed unchanged with no unit conversion here, so 1500 stays 1500.
        return new AntHeight(CMDTYPE.SET, antHeight).getCmdStr();
    }

    public static String setAntMeasure(int antHeight) {
        // The int goes to AntMeasure unchanged, as in setAntHeight.
        return new AntMeasure(CMDTYPE.SET, antHeight).getCmdStr();
    }

    public static String setApnAuto(String apnAuto) {
        // ApnAuto belongs to the rover group and takes a free String.
        return new ApnAuto(CMDTYPE.SET, apnAuto).getCmdStr();
    }

    public static String setAuditInfo(String netType, String imei) {
        // The argument order netType then imei is kept when the arguments are passed to AuditInfo.
        return new AuditInfo(CMDTYPE.SET, netType, imei).getCmdStr();
    }

    public static String setAutoCallback(CMDVALUE value) {
        // Any of the four CMDVALUE constants, or null, is accepted; nothing here limits it to YES
        // or NO.
        return new AutoCallback(CMDTYPE.SET, value).getCmdStr();
    }

    public static String setAutoConnect() {
        // Always YES; no method here sends another value to AutoConnect.
        return new AutoConnect(CMDTYPE.SET, CMDVALUE.YES).getCmdStr();
    }

    public static String setAutoRec() {
        // Always YES. AutoRec differs from RecordAutoRec, which setRecordAutoRec fills with a
        // value from the caller.
        return new AutoRec(CMDTYPE.SET, CMDVALUE.YES).getCmdStr();
    }

    public static String setBeiDou(CMDVALUE value) {
        // This is the set side of getBeiDou, with the caller's CMDVALUE in place of null.
        return new BEIDOU(CMDTYPE.SET, value).getCmdStr();
    }

    public static String setCapKey(String username) {
        // The username argument is the only value given to CapKey.
        return new CapKey(CMDTYPE.SET, username).getCmdStr();
    }

    /**
     * 设置当前网络运营商
     */
    public static String setCurNetwork(String curNetWork) {
        // CurNetwork is only set here, never queried.
        return new CurNetwork(CMDTYPE.SET, curNetWork).getCmdStr();
    }

    /**
     * 设置当前坐标系
     */
    public static String setCurcoordSys(int value) {
        // The coordinate system is given as an int.
        return new CurcoordSys(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置截至角度
     */
    public static String setCutAngle(int cutAngle) {
        // The angle is an int and is passed unchanged.
        return new CutAngle(CMDTYPE.SET, cutAngle).getCmdStr();
    }

    /**
     * 设置数据链
     */
    public static String setDataLink(String value) {
        // Free String, with no check against the list returned by getAvailableDatalink.
        return new DataLink(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设备激活
     */
    public static String setDevActive() {
        // Uses ENABLE rather than YES, unlike setAutoConnect and setAutoRec.
        return new DevActive(CMDTYPE.SET, CMDVALUE.ENABLE).getCmdStr();
    }

    /**
     * 断开连接
     */
    public static String setDisConnect() {
        // Takes no value; setReconnect builds the separate Reconnect command, also with no
        // argument.
        return new DisConnect(CMDTYPE.SET).getCmdStr();
    }

    public static String setEleMask(int mask) {
        // The mask goes into the same constructor that getEleMask calls with 0.
        return new EleMask(CMDTYPE.SET, mask).getCmdStr();
    }

    /**
     * 设置 GPS
     */
    public static String setGPS(CMDVALUE value) {
        return new GPS(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置GSM频段
     */
    public static String setGSMBand(CMDVALUE gsmOption) {
        // The band choice is limited by type to YES, NO, ENABLE, DISABLE or null.
        return new GsmBand(CMDTYPE.SET, gsmOption).getCmdStr();
    }

    public static String setGalileo(CMDVALUE value) {
        return new GALILEO(CMDTYPE.SET, value).getCmdStr();
    }

    public static String setGlonass(CMDVALUE value) {
        return new GLONASS(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置GNSS PPP功能
     */
    public static String setGnssPpp(CMDVALUE value) {
        // GnssPpp is only set here, never queried.
        return new GnssPpp(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置坐标回传
     */
    public static String setManualCallback(CMDVALUE value) {
        // ManualCallback is a separate class from AutoCallback, which setAutoCallback fills.
        return new ManualCallback(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置网络服务 rtk地址
     *
     * @param addr 域名或IP
     */
    public static String setNetworkAddr(String addr) {
        // The address String is passed unchanged.
        return new NetworkAddr(CMDTYPE.SET, addr).getCmdStr();
    }

    /**
     * 设置 网络模式
     */
    public static String setNetworkMode(String networkMode) {
        return new NetworkMode(CMDTYPE.SET, networkMode).getCmdStr();
    }

    /**
     * 设置差分服务 节点
     */
    public static String setNetworkMountPoint(String mountPoint) {
        return new NetworkMountpoint(CMDTYPE.SET, mountPoint).getCmdStr();
    }

    /**
     * 设置mountpoint 用户名和密码
     */
    public static String setNetworkMountpointUserpass(String username, String password) {
        // Username comes before password, matching the parameter order.
        return new NetworkMountpointUserpass(CMDTYPE.SET, username, password).getCmdStr();
    }

    /**
     * 设置网络服务端口
     */
    public static String setNetworkPort(int portValue) {
        // No range check is done here, so a value such as 70000 is passed through as is.
        return new NetworkPort(CMDTYPE.SET, portValue).getCmdStr();
    }

    /**
     * 设置网络路由中继开关
     */
    public static String setNetworkRelay(String option) {
        // Option is a free String, unlike setShareNet, which takes a CMDVALUE.
        return new NetworkRelay(CMDTYPE.SET, option).getCmdStr();
    }

    /**
     * 重置网络模块
     */
    public static String setNetworkReset() {
        // Takes no value; only the SET type is given.
        return new NetworkReset(CMDTYPE.SET).getCmdStr();
    }

    /**
     * 设置PDOP阈值
     */
    public static String setPdopThreshold(double pdopThreshold) {
        // The double is passed unchanged, so 3.5 reaches PdopThreshold as 3.5; any formatting is
        // left to that class.
        return new PdopThreshold(CMDTYPE.SET, pdopThreshold).getCmdStr();
    }

    /**
     * 设置点名称
     */
    public static String setPointName(String name) {
        // Uses PointName, not the RecordPointName class that setRecordPointName uses.
        return new PointName(CMDTYPE.SET, name).getCmdStr();
    }

    /**
     * 关机
     */
    public static String setPowerOff() {
        // Takes no value; only the SET type is given.
        return new PowerOff(CMDTYPE.SET).getCmdStr();
    }

    public static String setQzss(CMDVALUE value) {
        // This is the set side of getQzss, with the caller's CMDVALUE in place of null.
        return new QZSS(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置电台信道
     */
    public static String setRadioChannel(int channel) {
        // The channel int is passed unchanged.
        return new RadioChannel(CMDTYPE.SET, channel).getCmdStr();
    }

    /**
     * 设置电台外接口波特率
     */
    public static String setRadioExternalBaudrate(int baudrate) {
        // The baud rate int is passed as is, so 115200 stays 115200.
        return new RadioExternalBaudrate(CMDTYPE.SET, baudrate).getCmdStr();
    }

    /**
     * 设置电台FEC模式
     */
    public static String setRadioFEC(String value) {
        // The FEC mode is a free String rather than a CMDVALUE.
        return new RadioFEC(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置通道频点
     */
    public static String setRadioFrequency(double[] frequency) {
        // This is the array overload. A bare null argument to setRadioFrequency does not compile,
        // because both the double[] and String overloads accept it.
        return new RadioFrequency(CMDTYPE.SET, frequency).getCmdStr();
    }

    /**
     * 设置电台内接口波特率
     */
    public static String setRadioInnerBaudrate(int baudrate) {
        // Inner baud rate, a separate class from the external one in setRadioExternalBaudrate.
        return new RadioInnerBaudrate(CMDTYPE.SET, baudrate).getCmdStr();
    }

    /**
     * 设置电台模式
     */
    public static String setRadioMode(int value) {
        // The radio mode is an int, while setWorkMode takes a String.
        return new RadioModeProto(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置电台信道间隔
     */
    public static String setRadioStep(String step) {
        // The step is given as a String, not a number.
        return new RadioStep(CMDTYPE.SET, step).getCmdStr();
    }

    /**
     * 重新连接
     */
    public static String setReconnect() {
        // Takes no value; only the SET type is given.
        return new Reconnect(CMDTYPE.SET).getCmdStr();
    }

    /**
     * 设置自动记录
     */
    public static String setRecordAutoRec(CMDVALUE value) {
        // The caller picks the value here, while setAutoRec always sends YES to the separate
        // AutoRec class.
        return new RecordAutoRec(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置自动记录点间隔
     */
    public static String setRecordInterval(int interval) {
        // The interval int is passed unchanged.
        return new RecordInterval(CMDTYPE.SET, interval).getCmdStr();
    }

    /**
     * 开启长文件名
     */
    public static String setRecordLongFilename() {
        // Always YES; nothing here sends another value to RecordLongFilename.
        return new RecordLongFilename(CMDTYPE.SET, CMDVALUE.YES).getCmdStr();
    }

    /**
     * 设置点名称
     */
    public static String setRecordPointName(String name) {
        // This is the set side of getRecordPointName.
        return new RecordPointName(CMDTYPE.SET, name).getCmdStr();
    }

    /**
     * 设置原始数据记录
     */
    public static String setRecordRaw(CMDVALUE value) {
        // Any CMDVALUE, or null, is passed through.
        return new RecordRaw(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 刷新key
     */
    public static String setRefreshCapkey() {
        // Takes no value; this is separate from setCapKey.
        return new RefreshCapkey(CMDTYPE.SET).getCmdStr();
    }

    /**
     * 设置是否要客户注册
     */
    public static String setRegi(String value) {
        // Takes a String, not a CMDVALUE.
        return new Regi(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置SBAS系统
     */
    public static String setSBAS(CMDVALUE value) {
        // This is the set side of getSBAS, with the caller's CMDVALUE in place of null.
        return new SBAS(CMDTYPE.SET, value).getCmdStr();
    }

    public static String setSensorClose() {
        // All sensor setters except setSensorLogOntime take no argument, and this class enforces
        // no order among open, pole, finish and close.
        return new SensorClose(CMDTYPE.SET).getCmdStr();
    }

    public static String setSensorFinish() {
        return new SensorFinish(CMDTYPE.SET).getCmdStr();
    }

    public static String setSensorLogOntime(int interval) {
        // Uses CMDTYPE.SET with the interval, whereas getGedopOntime and its siblings use LOG.
        return new LogGeinsOntime(CMDTYPE.SET, interval).getCmdStr();
    }

    public static String setSensorOpen() {
        return new SensorOpen(CMDTYPE.SET).getCmdStr();
    }

    public static String setSensorPole() {
        return new SensorPole(CMDTYPE.SET).getCmdStr();
    }

    public static String setSensorUnLogGeins() {
        // Takes no interval; only the SET type is given.
        return new UnlogGeins(CMDTYPE.SET).getCmdStr();
    }

    /**
     * 设置网络分享
     */
    public static String setShareNet(CMDVALUE value) {
        // ShareNet takes a CMDVALUE.
        return new ShareNet(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置GGA上传间隔
     */
    public static String setUploadGGA(int interval) {
        // The GGA interval int is passed unchanged with the SET type.
        return new UploadGGA(CMDTYPE.SET, interval).getCmdStr();
    }

    /**
     * 设置接收机WIFI工作模式
     */
    public static String setWifiMode(String value) {
        // The WIFI mode is a free String.
        return new WifiMode(CMDTYPE.SET, value).getCmdStr();
    }

    /**
     * 设置接收机工作模式
     */
    public static String setWorkMode(String value) {
        // Fills the same WorkMode class that getWorkMode and getDeviceMode query.
        return new WorkMode(CMDTYPE.SET, value).getCmdStr();
    }

    public static String setRadioFrequency(String frequency) {
        // This is the String overload of setRadioFrequency; a String argument is passed on without
        // parsing into numbers here.
        return new RadioFrequency(CMDTYPE.SET, frequency).getCmdStr();
    }

}
