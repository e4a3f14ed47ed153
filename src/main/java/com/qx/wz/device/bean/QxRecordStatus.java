/*
 * Copies a Record.Status recording snapshot into a mutable holder that extends Status: the
 * recording state, elapsed and available time, free and total disk size, and the point name,
 * interval, duration and format. It has a no-argument constructor for setter-based filling and a
 * converting constructor that reads each value once from the source.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Record;

public class QxRecordStatus extends Status {

    /**
     * 录制状态
     */
    private int status;
    /**
     * 已经录制时间
     */
    private int recordingTime;
    /**
     * Held as a double, unlike the int elapsed recordingTime.
     */
    private double availableRecordTime;
    /**
     * 空闲空间
     */
    private int freeDiskSize;
    /**
     * 总空间
     */
    private int totalDiskSize;
    /**
     * The same point name, interval and format that QxPoint carries, plus a duration; nothing in
     * this class converts to or from QxPoint.
     */
    private String pointName;
    private int interval;
    private int duration;
    /**
     * 格式
     */
    private int format;

    /**
     * Leaves every field at its Java default: 0 for numbers and null for pointName.
     */
    public QxRecordStatus() {
        super();
    }

    public double getAvailableRecordTime() {
        return availableRecordTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getFormat() {
        return format;
    }

    public int getFreeDiskSize() {
        return freeDiskSize;
    }

    public int getInterval() {
        return interval;
    }

    public String getPointName() {
        return pointName;
    }

    public int getRecordingTime() {
        return recordingTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalDiskSize() {
        return totalDiskSize;
    }

    public void setAvailableRecordTime(double availableRecordTime) {
        this.availableRecordTime = availableRecordTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setFreeDiskSize(int freeDiskSize) {
        this.freeDiskSize = freeDiskSize;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setRecordingTime(int recordingTime) {
        this.recordingTime = recordingTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalDiskSize(int totalDiskSize) {
        this.totalDiskSize = totalDiskSize;
    }


    /**
     * Each field is read from the matching source getter with no check, so values such as negative
     * disk sizes or a null point name pass through unchanged.
     */
    public QxRecordStatus(Record.Status status){
        // A null status returns early and gives the same all-default state as the no-argument
        // constructor.
        if(status==null)return  ;
        this.status=status.getStatus();
        this.recordingTime=status.getRecordingTime();
        this.availableRecordTime=status.getAvailableRecordTime();
        this.freeDiskSize=status.getFreeDiskSize();
        this.totalDiskSize=status.getTotalDiskSize();
        this.pointName=status.getPointName();
        this.interval=status.getInterval();
        this.duration=status.getDuration();
        this.format=status.getFormat();

    }
}
