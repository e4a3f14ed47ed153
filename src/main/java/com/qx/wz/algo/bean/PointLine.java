/*
 * Holds the results of relating a point to a line: the direction angles at the start and end
 * points, the point's distance to the line, the distances from each end to the perpendicular foot,
 * and the dStartBy and dEndBy distances. It has no logic of its own; values arrive through setters
 * or the seven-argument constructor.
 */
package com.qx.wz.algo.bean;

import java.io.Serializable;

public class PointLine implements Serializable {
    private double aEnd; //终点的方向角
    private double aStart; //起点的方向角
    private double dByFoot;  //点到此线的距离
    private double dEndBy;    //终点里边那个的距离
    private double dEndFoot;    //终点到垂足的距离
    private double dStartBy;  //起点里边那个的距离
    private double dStartFoot;  //起点到垂足的距离


    /**
     * Leaves every value at 0 for the setters to fill.
     */
    public PointLine() {
    }

    public double getaEnd() {
        return aEnd;
    }

    public double getaStart() {
        return aStart;
    }

    public double getdByFoot() {
        return dByFoot;
    }

    public double getdEndBy() {
        return dEndBy;
    }

    public double getdEndFoot() {
        return dEndFoot;
    }

    public double getdStartBy() {
        return dStartBy;
    }

    public double getdStartFoot() {
        return dStartFoot;
    }

    public void setaEnd(double aEnd) {
        this.aEnd = aEnd;
    }

    public void setaStart(double aStart) {
        this.aStart = aStart;
    }

    public void setdByFoot(double dByFoot) {
        this.dByFoot = dByFoot;
    }

    public void setdEndBy(double dEndBy) {
        this.dEndBy = dEndBy;
    }

    public void setdEndFoot(double dEndFoot) {
        this.dEndFoot = dEndFoot;
    }

    public void setdStartBy(double dStartBy) {
        this.dStartBy = dStartBy;
    }

    public void setdStartFoot(double dStartFoot) {
        this.dStartFoot = dStartFoot;
    }

    @Override
    public String toString() {
        return "PointLine{" +
                "aEnd=" + aEnd +
                ", aStart=" + aStart +
                ", dByFoot=" + dByFoot +
                ", dEndBy=" + dEndBy +
                ", dEndFoot=" + dEndFoot +
                ", dStartBy=" + dStartBy +
                ", dStartFoot=" + dStartFoot +
                '}';
    }

    /**
     * Arguments follow the field declaration order, with end before start. Because every argument
     * is a double, swapping aEnd and aStart, or a foot distance and a By distance, compiles
     * without error and stores the wrong values.
     */
    public PointLine(double aEnd, double aStart, double dByFoot, double dEndBy, double dEndFoot, double dStartBy, double dStartFoot) {
        this.aEnd = aEnd;
        this.aStart = aStart;
        this.dByFoot = dByFoot;
        this.dEndBy = dEndBy;
        this.dEndFoot = dEndFoot;
        this.dStartBy = dStartBy;
        this.dStartFoot = dStartFoot;
    }
}
