/*
 * Holds a point name, interval and format, converts to and from Record.Point, and prints itself as
 * comma-separated values.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Record;

public class QxPoint {

    private String pointName;
    private int interval;
    /**
     * 格式
     */
    private int format;

    public int getFormat() {
        return format;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Builds a new Record.Point on each call, so changing the returned object does not change this
     * one.
     */
    public Record.Point getPoint() {
        Record.Point point = new Record.Point();
        point.setPointName(this.pointName);
        point.setInterval(this.interval);
        point.setFormat(this.format);
        return point;
    }

    public String getPointName() {
        return pointName;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }


    @Override
    public String toString() {

        // Example: name P1, interval 5, format 2 gives "P1,5,2"; a null name prints as "null".
        return "" + pointName + "," + interval + "," + format;
    }

    public  QxPoint(){}
    public QxPoint(Record.Point point){
        // A null point leaves the same state as the no-argument constructor: null name, interval 0
        // and format 0.
        if (point==null){return;}
        pointName = point.getPointName();
        interval =point.getInterval();
        format =  point.getFormat();

    }

}
