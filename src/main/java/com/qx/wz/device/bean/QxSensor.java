/*
 * Holds a sensor status snapshot: eleven int flags plus two double values for heading and heading
 * deviation. No constructor copies device data; every field starts at 0 and changes only through
 * its setter, and toString prints all thirteen fields in declaration order.
 */
package com.qx.wz.device.bean;

public class QxSensor extends Status {
    // 是否初始化完毕
    private int fInit;
    // 是否已经准备就绪
    private int isReady;
    // 不准确
    private int inaccurate;
    // 倾角拒绝
    private int tiltReject;
    // 组合导航拒绝
    private int gnssReject;
    // 陀螺仪超过最大量
    private int gyrOverRange;
    // 需要移动
    private int needMoving;
    // 组合导航丢失
    private int gnssLost;
    // 加速计超过最大量
    private int accOverRange;
    // 仅惯导
    private int memsOnly;
    // 磁场变化
    private int magEnvChange;
    // 航向角
    private double yaw;
    // 航向偏差
    private double yawDeviation;

    public QxSensor() {
        super();
    }

    public int getAccOverRange() {
        return accOverRange;
    }

    public int getGnssLost() {
        return gnssLost;
    }

    public int getGnssReject() {
        return gnssReject;
    }

    public int getGyrOverRange() {
        return gyrOverRange;
    }

    public int getInaccurate() {
        return inaccurate;
    }

    public int getIsReady() {
        return isReady;
    }

    public int getMagEnvChange() {
        return magEnvChange;
    }

    public int getMemsOnly() {
        return memsOnly;
    }

    public int getNeedMoving() {
        return needMoving;
    }

    public int getTiltReject() {
        return tiltReject;
    }

    public double getYaw() {
        return yaw;
    }

    public double getYawDeviation() {
        return yawDeviation;
    }

    public int getfInit() {
        return fInit;
    }

    /**
     * The flags are ints rather than booleans, so this class places no limit on their values; any
     * int a setter receives is stored unchanged.
     */
    public void setAccOverRange(int accOverRange) {
        this.accOverRange = accOverRange;
    }

    public void setGnssLost(int gnssLost) {
        this.gnssLost = gnssLost;
    }

    public void setGnssReject(int gnssReject) {
        this.gnssReject = gnssReject;
    }

    public void setGyrOverRange(int gyrOverRange) {
        this.gyrOverRange = gyrOverRange;
    }

    public void setInaccurate(int inaccurate) {
        this.inaccurate = inaccurate;
    }

    public void setIsReady(int isReady) {
        this.isReady = isReady;
    }

    public void setMagEnvChange(int magEnvChange) {
        this.magEnvChange = magEnvChange;
    }

    public void setMemsOnly(int memsOnly) {
        this.memsOnly = memsOnly;
    }

    public void setNeedMoving(int needMoving) {
        this.needMoving = needMoving;
    }

    public void setTiltReject(int tiltReject) {
        this.tiltReject = tiltReject;
    }

    /**
     * yaw and yawDeviation are stored as given, with no range check or angle wrapping; their unit
     * is not fixed by this class.
     */
    public void setYaw(double yaw) {
        this.yaw = yaw;
    }

    public void setYawDeviation(double yawDeviation) {
        this.yawDeviation = yawDeviation;
    }

    public void setfInit(int fInit) {
        this.fInit = fInit;
    }

    /**
     * Prints every field by name; a fresh instance gives fInit=0 through magEnvChange=0, then
     * yaw=0.0 and yawDeviation=0.0.
     */
    @Override
    public String toString() {
        return "QxSensor{" +
               "fInit=" + fInit +
               ", isReady=" + isReady +
               ", inaccurate=" + inaccurate +
               ", tiltReject=" + tiltReject +
               ", gnssReject=" + gnssReject +
               ", gyrOverRange=" + gyrOverRange +
               ", needMoving=" + needMoving +
               ", gnssLost=" + gnssLost +
               ", accOverRange=" + accOverRange +
               ", memsOnly=" + memsOnly +
               ", magEnvChange=" + magEnvChange +
               ", yaw=" + yaw +
               ", yawDeviation=" + yawDeviation +
               '}';
    }
}
