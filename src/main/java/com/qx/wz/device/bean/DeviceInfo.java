/*
 * Mutable container for the settings of one receiver: identity and credentials, connection mode,
 * radio parameters, fixed-station values, measurement task settings and NTRIP account details.
 * Most numeric settings start at the INTDEFAULT or DOUBLEDEFAULT values, and most enum settings
 * start at the enum's DEFAULT constant, so a still-unset field can be found by comparing with
 * those values. clone fills this instance from another one through its getters, sharing object
 * references rather than duplicating them.
 */
package com.qx.wz.device.bean;

import android.content.Context;
import android.net.Network;

import com.qx.wz.device.enumeration.DeviceConnectMode;
import com.qx.wz.device.enumeration.DeviceDiffMode;
import com.qx.wz.device.enumeration.DeviceName;
import com.qx.wz.device.enumeration.DeviceWorkMode;
import com.qx.wz.device.enumeration.MeasureMode;
import com.qx.wz.device.enumeration.StartUpType;
import com.qx.wz.device.enumeration.TaskMode;

/**
 * 设备信息描述类
 */

public class DeviceInfo {

    /**
     * Start value of radioProtocol, radioFec, radioBaudrate and collectionGap; an == comparison
     * with it shows whether one of these still holds its start value.
     */
    public static final int INTDEFAULT = Integer.MAX_VALUE;
    /**
     * Start value of height, radioFrequency, antennaHeight, L, B, H and localHeight; an exact ==
     * comparison works because the fields are assigned this constant, not computed.
     */
    public static final double DOUBLEDEFAULT = Double.MAX_VALUE;

    //设备三属性
    private Network network;
    private String appkey;
    private String appSecret;
    private String deviceType;
    private String deviceId;
    /**
     * Starts at Wifi, not at a DEFAULT constant as the other enum fields here do.
     */
    private DeviceConnectMode deviceConnectMode = DeviceConnectMode.Wifi;
    private String mac;
    private String name;
    private DeviceName deviceName = DeviceName.DEFAULT;
    private DeviceWorkMode deviceWorkMode = DeviceWorkMode.DEFAULT;
    private DeviceDiffMode deviceDiffMode = DeviceDiffMode.DEFAULT;
    private CoordSystem coordSystem = CoordSystem.DEFAULT;
    private double height = DeviceInfo.DOUBLEDEFAULT;
    /**
     * The reference is stored as given, and clone passes it on, so a copy holds the same Context
     * as its source.
     */
    private Context context;
    private int radioProtocol = DeviceInfo.INTDEFAULT;
    /**
     * Starts at -1 rather than INTDEFAULT, so a test for an unset channel has to compare with -1.
     */
    private int radioChannel = -1;
    private double radioFrequency = DeviceInfo.DOUBLEDEFAULT;
    /**
     * null until setRadioStep runs.
     */
    private String radioStep;
    private int radioFec = DeviceInfo.INTDEFAULT;
    private int radioBaudrate = DeviceInfo.INTDEFAULT;
    private double antennaHeight = DeviceInfo.DOUBLEDEFAULT;//获取固定流动站天线高
    /**
     * Has no initializer, so it starts at 0 and not at INTDEFAULT.
     */
    private int cutAngel;//获取固定流动站截止高度角

    //固定流动
    private double L = DeviceInfo.DOUBLEDEFAULT;
    private double B = DeviceInfo.DOUBLEDEFAULT;
    private double H = DeviceInfo.DOUBLEDEFAULT;
    private StartUpType startMode = StartUpType.DEFAULT;
    /**
     * clone does not copy this field, so a clone target keeps its own value.
     */
    private double localHeight = DeviceInfo.DOUBLEDEFAULT;

    //测量任务
    private TaskMode taskMode = TaskMode.DEFAULT;
    private MeasureMode measureMode = MeasureMode.DEFAULT;
    private String pointName;
    /**
     * Holds INTDEFAULT until setCollectionGap runs.
     */
    private int collectionGap = DeviceInfo.INTDEFAULT;//单位毫秒

    /**
     * Starts false and clone does not copy it, so the target of clone keeps its own flag.
     */
    private boolean isUsed;

    /**
     * Plain int that starts at 0; no sentinel is used for it.
     */
    private int connectType;

    //ntrip 信息
    public int ntripType;
    /**
     * These NTRIP fields are public, so code can write them directly as well as through the
     * setters; both paths change the same fields, and clone copies each of them.
     */
    public String ntripName;
    public String ntripHost;
    public int ntripPort;
    public String ntripMount;
    public int ntripBaseType;
    public String ntripAccount;
    public String ntripPwd;
    public boolean ntrip1021_1022;

    /**
     * An overload taking an argument, not an override of Object.clone: it returns nothing and
     * overwrites this instance in place from info's getters. Every field is copied except network,
     * localHeight and isUsed, which keep this instance's values. A null info throws
     * NullPointerException at the first getter, after nothing has been changed.
     */
    public void clone(DeviceInfo info) {
        this.appkey = info.getAppkey();
        this.appSecret = info.getAppSecret();
        this.deviceType = info.getDeviceType();
        this.deviceId = info.getDeviceId();
        this.deviceConnectMode = info.getDeviceConnectMode();
        this.mac = info.getMac();
        this.name = info.getName();
        this.deviceName = info.getDeviceName();
        this.deviceWorkMode = info.getDeviceWorkMode();
        this.deviceDiffMode = info.getDeviceDiffMode();
        this.coordSystem = info.getCoordSystem();
        this.height = info.getHeight();
        // Only the reference is copied, so both objects share one Context afterwards.
        this.context = info.getContext();
        this.radioProtocol = info.getRadioProtocol();
        this.radioChannel = info.getRadioChannel();
        this.radioFrequency = info.getRadioFrequency();
        this.radioStep = info.getRadioStep();
        this.radioFec = info.getRadioFec();
        this.radioBaudrate = info.getRadioBaudrate();
        this.L = info.getL();
        this.B = info.getB();
        this.H = info.getH();
        this.startMode = info.getStartMode();
        this.measureMode = info.getMeasureMode();
        this.taskMode = info.getTaskMode();
        this.pointName = info.getPointName();
        this.collectionGap = info.getCollectionGap();
        this.antennaHeight = info.getAntennaHeight();
        this.cutAngel = info.getCutAngel();
        this.ntripType = info.getNtripType();
        this.ntripName = info.getNtripName();
        this.ntripHost = info.getNtripHost();
        this.ntripPort = info.getNtripPort();
        this.ntripMount = info.getNtripMount();
        this.ntripBaseType = info.getNtripBaseType();
        this.ntripAccount = info.getNtripAccount();
        this.ntripPwd = info.getNtripPwd();
        this.ntrip1021_1022 = info.isNtrip1021_1022();
        this.connectType = info.getConnectType();
    }

    /**
     * Returns DOUBLEDEFAULT until setAntennaHeight runs.
     */
    public double getAntennaHeight() {
        return antennaHeight;
    }

    public void setAntennaHeight(double antennaHeight) {
        this.antennaHeight = antennaHeight;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceConnectMode getDeviceConnectMode() {
        return deviceConnectMode;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setDeviceConnectMode(DeviceConnectMode deviceConnectMode) {
        this.deviceConnectMode = deviceConnectMode;
    }

    public DeviceName getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(DeviceName deviceName) {
        this.deviceName = deviceName;
    }

    public DeviceWorkMode getDeviceWorkMode() {
        return deviceWorkMode;
    }

    public void setDeviceWorkMode(DeviceWorkMode deviceWorkMode) {
        this.deviceWorkMode = deviceWorkMode;
    }

    public DeviceDiffMode getDeviceDiffMode() {
        return deviceDiffMode;
    }

    public void setDeviceDiffMode(DeviceDiffMode deviceDiffMode) {
        this.deviceDiffMode = deviceDiffMode;
    }

    public CoordSystem getCoordSystem() {
        return coordSystem;
    }

    public void setCoordSystem(CoordSystem coordSystem) {
        this.coordSystem = coordSystem;
    }

    /**
     * Returns DOUBLEDEFAULT until setL runs.
     */
    public double getL() {
        return L;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setL(double l) {
        L = l;
    }

    public double getB() {
        return B;
    }

    public void setB(double b) {
        B = b;
    }

    public double getH() {
        return H;
    }

    public void setH(double h) {
        H = h;
    }

    /**
     * Returns StartUpType.DEFAULT until setStartMode runs.
     */
    public StartUpType getStartMode() {
        return startMode;
    }

    public void setStartMode(StartUpType startMode) {
        this.startMode = startMode;
    }

    /**
     * Returns DOUBLEDEFAULT until setLocalHeight runs; clone does not fill this field.
     */
    public double getLocalHeight() {
        return localHeight;
    }

    public void setLocalHeight(double localHeight) {
        this.localHeight = localHeight;
    }

    public TaskMode getTaskMode() {
        return taskMode;
    }

    public void setTaskMode(TaskMode taskMode) {
        this.taskMode = taskMode;
    }

    public MeasureMode getMeasureMode() {
        return measureMode;
    }

    public void setMeasureMode(MeasureMode measureMode) {
        this.measureMode = measureMode;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    /**
     * A separate field from antennaHeight; both start at DOUBLEDEFAULT and clone copies both.
     */
    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns null until setNetwork runs; clone does not copy it.
     */
    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public int getCollectionGap() {
        return collectionGap;
    }

    /**
     * 设置采集间隔
     *
     * @param collectionGap 采集间隔，设置固定值。为int化后的毫秒值：
     *                      例如1Hz数值为1000；5Hz数值为200；20Hz数值为50；4s数值为4000
     */
    public void setCollectionGap(int collectionGap) {
        // Stored as given, without a range check, so 0 or a negative value is kept too; by the
        // documented rule 10 Hz would be 1000 / 10 = 100.
        this.collectionGap = collectionGap;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public int getRadioProtocol() {
        return radioProtocol;
    }

    public void setRadioProtocol(int radioProtocol) {
        this.radioProtocol = radioProtocol;
    }

    /**
     * Returns -1 until setRadioChannel runs.
     */
    public int getRadioChannel() {
        return radioChannel;
    }

    public void setRadioChannel(int radioChannel) {
        this.radioChannel = radioChannel;
    }

    /**
     * Returns DOUBLEDEFAULT until setRadioFrequency runs.
     */
    public double getRadioFrequency() {
        return radioFrequency;
    }

    public void setRadioFrequency(double radioFrequency) {
        this.radioFrequency = radioFrequency;
    }

    public String getRadioStep() {
        return radioStep;
    }

    public void setRadioStep(String radioStep) {
        this.radioStep = radioStep;
    }

    public int getRadioFec() {
        return radioFec;
    }

    public void setRadioFec(int radioFec) {
        this.radioFec = radioFec;
    }

    public int getRadioBaudrate() {
        return radioBaudrate;
    }

    public void setRadioBaudrate(int radioBaudrate) {
        this.radioBaudrate = radioBaudrate;
    }

    /**
     * Returns 0 until setCutAngel runs.
     */
    public int getCutAngel() {
        return cutAngel;
    }

    public void setCutAngel(int cutAngel) {
        this.cutAngel = cutAngel;
    }

    /**
     * Returns 0 until setConnectType runs.
     */
    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getNtripType() {
        return ntripType;
    }

    public void setNtripType(int ntripType) {
        this.ntripType = ntripType;
    }

    public String getNtripName() {
        return ntripName;
    }

    public void setNtripName(String ntripName) {
        this.ntripName = ntripName;
    }

    public String getNtripHost() {
        return ntripHost;
    }

    public void setNtripHost(String ntripHost) {
        this.ntripHost = ntripHost;
    }

    public int getNtripPort() {
        return ntripPort;
    }

    public void setNtripPort(int ntripPort) {
        this.ntripPort = ntripPort;
    }

    public String getNtripMount() {
        return ntripMount;
    }

    public void setNtripMount(String ntripMount) {
        this.ntripMount = ntripMount;
    }

    public int getNtripBaseType() {
        return ntripBaseType;
    }

    public void setNtripBaseType(int ntripBaseType) {
        this.ntripBaseType = ntripBaseType;
    }

    public String getNtripAccount() {
        return ntripAccount;
    }

    public void setNtripAccount(String ntripAccount) {
        this.ntripAccount = ntripAccount;
    }

    public String getNtripPwd() {
        return ntripPwd;
    }

    public void setNtripPwd(String ntripPwd) {
        this.ntripPwd = ntripPwd;
    }

    /**
     * Returns false until a setter or a direct write to the public field changes it.
     */
    public boolean isNtrip1021_1022() {
        return ntrip1021_1022;
    }

    public void setNtrip1021_1022(boolean ntrip1021_1022) {
        this.ntrip1021_1022 = ntrip1021_1022;
    }

    /**
     * Lists the fields in declaration order, printing context and network through their own
     * toString; radioChannel is not part of the text, so read it with getRadioChannel.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "network=" + network +
                ", appkey='" + appkey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceConnectMode=" + deviceConnectMode +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", deviceName=" + deviceName +
                ", deviceWorkMode=" + deviceWorkMode +
                ", deviceDiffMode=" + deviceDiffMode +
                ", coordSystem=" + coordSystem +
                ", height=" + height +
                ", context=" + context +
                ", radioProtocol=" + radioProtocol +
                ", radioFrequency=" + radioFrequency +
                ", radioStep='" + radioStep + '\'' +
                ", radioFec=" + radioFec +
                ", radioBaudrate=" + radioBaudrate +
                ", antennaHeight=" + antennaHeight +
                ", cutAngel=" + cutAngel +
                ", L=" + L +
                ", B=" + B +
                ", H=" + H +
                ", startMode=" + startMode +
                ", localHeight=" + localHeight +
                ", taskMode=" + taskMode +
                ", measureMode=" + measureMode +
                ", pointName='" + pointName + '\'' +
                ", collectionGap=" + collectionGap +
                ", isUsed=" + isUsed +
                ", connectType=" + connectType +
                ", ntripType=" + ntripType +
                ", ntripName='" + ntripName + '\'' +
                ", ntripHost='" + ntripHost + '\'' +
                ", ntripPort=" + ntripPort +
                ", ntripMount='" + ntripMount + '\'' +
                ", ntripBaseType=" + ntripBaseType +
                ", ntripAccount='" + ntripAccount + '\'' +
                ", ntripPwd='" + ntripPwd + '\'' +
                ", ntrip1021_1022=" + ntrip1021_1022 +
                '}';
    }
}
