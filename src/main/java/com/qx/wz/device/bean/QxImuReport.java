/*
 * Holds one IMU report converted from the receiver library's Imu.Report message: status and code
 * values, estimated height, calibration direction and progress, yaw and tilt, and four process
 * counters. The converting constructor copies each value field for field, renaming the source's
 * code to codes. The sensor reference is handled separately: the converting constructor never sets
 * it, so it stays null until setmQxSensor is called.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Imu;

public class QxImuReport extends Status {
    private int interval;
    private int status;
    /**
     * Filled from the source's getCode(), so a search for a source getter named getCodes finds
     * nothing.
     */
    private int codes;
    private double estimatedHeight;
    private int calibrationDirection;
    private int calibrationProgress;
    private int yawID;
    private double yaw;
    private double tilt;
    private int process_0;
    private int process_1;
    private int process_2;
    private int process_3;
    /**
     * Not part of the converted report. Only setmQxSensor assigns it, and until then toString
     * prints it as null.
     */
    private QxSensor mQxSensor;

    public QxImuReport() {
    }

    public int getCalibrationDirection() {
        return calibrationDirection;
    }

    public int getCalibrationProgress() {
        return calibrationProgress;
    }

    public int getCodes() {
        return codes;
    }

    public double getEstimatedHeight() {
        return estimatedHeight;
    }

    public int getInterval() {
        return interval;
    }

    public int getProcess_0() {
        return process_0;
    }

    public int getProcess_1() {
        return process_1;
    }

    public int getProcess_2() {
        return process_2;
    }

    public int getProcess_3() {
        return process_3;
    }

    public int getStatus() {
        return status;
    }

    public double getTilt() {
        return tilt;
    }

    public double getYaw() {
        return yaw;
    }

    public int getYawID() {
        return yawID;
    }

    public QxSensor getmQxSensor() {
        return mQxSensor;
    }

    public void setCalibrationDirection(int calibrationDirection) {
        this.calibrationDirection = calibrationDirection;
    }

    public void setCalibrationProgress(int calibrationProgress) {
        this.calibrationProgress = calibrationProgress;
    }

    public void setCodes(int codes) {
        this.codes = codes;
    }

    public void setEstimatedHeight(double estimatedHeight) {
        this.estimatedHeight = estimatedHeight;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setProcess_0(int process_0) {
        this.process_0 = process_0;
    }

    public void setProcess_1(int process_1) {
        this.process_1 = process_1;
    }

    public void setProcess_2(int process_2) {
        this.process_2 = process_2;
    }

    public void setProcess_3(int process_3) {
        this.process_3 = process_3;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTilt(double tilt) {
        this.tilt = tilt;
    }

    public void setYaw(double yaw) {
        this.yaw = yaw;
    }

    public void setYawID(int yawID) {
        this.yawID = yawID;
    }

    public void setmQxSensor(QxSensor mQxSensor) {
        this.mQxSensor = mQxSensor;
    }

    @Override
    public String toString() {
        // Prints the sensor through its own toString, or null when no sensor was set.
        return "QxImuReport{" +
                "interval=" + interval +
                ", status=" + status +
                ", codes=" + codes +
                ", estimatedHeight=" + estimatedHeight +
                ", calibrationDirection=" + calibrationDirection +
                ", calibrationProgress=" + calibrationProgress +
                ", yawID=" + yawID +
                ", yaw=" + yaw +
                ", tilt=" + tilt +
                ", process_0=" + process_0 +
                ", process_1=" + process_1 +
                ", process_2=" + process_2 +
                ", process_3=" + process_3 +
                ", mQxSensor=" + mQxSensor +
                '}';
    }

    /**
     * A null report returns early, leaving every numeric field at 0 and the sensor null. Callers
     * cannot tell that result apart from a report whose values are all zero.
     */
    public QxImuReport(Imu.Report report) {
        if (report == null) {
            return;
        }
        // The order of these assignments does not matter: each reads one getter of the source and
        // writes one field, and no field is derived from another.
        this.interval = report.getInterval();
        this.status = report.getStatus();
        this.codes = report.getCode();
        this.estimatedHeight = report.getEstimatedHeight();
        this.calibrationDirection = report.getCalibrationDirection();
        this.calibrationProgress = report.getCalibrationProgress();
        this.yawID = report.getYawID();
        this.yaw = report.getYaw();
        this.tilt = report.getTilt();
        this.process_0 = report.getProcess_0();
        this.process_1 = report.getProcess_1();
        this.process_2 = report.getProcess_2();
        this.process_3 = report.getProcess_3();
    }

}
