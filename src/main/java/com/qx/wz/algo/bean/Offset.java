/*
 * Holds an offset point's three values in metres: a length, an offset and a height difference
 * deltH. The constructor sets all three together, and the setters change them one at a time.
 */
package com.qx.wz.algo.bean;

/**
 * des：偏移点
 */
public class Offset {
    private double length = 0;  //单位m
    private double offset = 0;  //单位m
    private double deltH = 0;  //单位m

    /**
     * This is the only constructor, and it overwrites the 0 initialisers with the caller's values.
     */
    public Offset(double length, double offset, double deltH) {
        this.length = length;
        this.offset = offset;
        this.deltH = deltH;
    }

    public double getDeltH() {
        return deltH;
    }

    public double getLength() {
        return length;
    }

    public double getOffset() {
        return offset;
    }

    public void setDeltH(double deltH) {

        this.deltH = deltH;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setOffset(double offset) {
        this.offset = offset;

    }
}
