/*
 * Moves two advanced base station settings, both strings, between the receiver library's
 * BaseStation.Advanced and this bean: the constructor copies them in, and getAdanced builds a new
 * library object from them.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.BaseStation;

/**
 * 高级设置
 */

public class QxAdvanced extends Status {
    /**
     * 静态基准站采集坐标
     */
    private String coordinateList;
    /**
     * 平滑偏差阈值
     */
    private String offsetThreshold;

    public QxAdvanced() {
    }

    /**
     * A null argument leaves both fields null, the same state as the no-arg constructor.
     */
    public QxAdvanced(BaseStation.Advanced o) {
        if (o != null){
            this.coordinateList = o.getCoordinateList();
            this.offsetThreshold = o.getOffsetThreshold();
        }
    }

    /**
     * Returns a new object on each call, so changing that object does not change this bean.
     */
    public BaseStation.Advanced getAdanced() {
        BaseStation.Advanced advanced = new BaseStation.Advanced();
        advanced.setCoordinateList(this.coordinateList);
        advanced.setOffsetThreshold(this.offsetThreshold);
        return advanced;
    }

    public String getCoordinateList() {
        return coordinateList;
    }

    public void setCoordinateList(String coordinateList) {
        this.coordinateList = coordinateList;
    }

    public String getOffsetThreshold() {
        return offsetThreshold;
    }

    public void setOffsetThreshold(String offsetThreshold) {
        this.offsetThreshold = offsetThreshold;
    }

    /**
     * The label says Advanced rather than the class name.
     */
    @Override
    public String toString() {
        return "Advanced{" +
                "coordinateList='" + coordinateList + '\'' +
                ", offsetThreshold='" + offsetThreshold + '\'' +
                '}';
    }
}
