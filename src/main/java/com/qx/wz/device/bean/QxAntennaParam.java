/*
 * Holds one antenna's parameter record, copied from a receiver's Device.AntennaParam: a type name
 * and four doubles named r, h, hl1 and hl2, exposed through plain getters and setters.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxAntennaParam extends Status {

    private String antennaType;
    private double r;
    private double h;
    private double hl1;
    private double hl2;

    public QxAntennaParam() {
    }

    /**
     * Unlike the other constructors here, there is no null check, so a null param throws
     * NullPointerException at the first getter call.
     */
    public QxAntennaParam(Device.AntennaParam param) {
        this.antennaType = param.getAntennaType();
        this.r = param.getR();
        this.h = param.getH();
        this.hl1 = param.getHl1();
        this.hl2 = param.getHl2();
    }

    public String getAntennaType() {
        return antennaType;
    }

    public double getH() {
        return h;
    }

    public double getHl1() {
        return hl1;
    }

    public double getHl2() {
        return hl2;
    }

    public double getR() {
        return r;
    }

    public void setAntennaType(String antennaType) {
        this.antennaType = antennaType;
    }

    public void setH(double h) {
        this.h = h;
    }

    public void setHl1(double hl1) {
        this.hl1 = hl1;
    }

    public void setHl2(double hl2) {
        this.hl2 = hl2;
    }

    public void setR(double r) {
        this.r = r;
    }

    /**
     * Prints the type in quotes; unlike QxAntenna, the Status part is not appended.
     */
    @Override
    public String toString() {
        return "QxAntennaParam{" +
                "antennaType='" + antennaType + '\'' +
                ", r=" + r +
                ", h=" + h +
                ", hl1=" + hl1 +
                ", hl2=" + hl2 +
                '}';
    }
}
