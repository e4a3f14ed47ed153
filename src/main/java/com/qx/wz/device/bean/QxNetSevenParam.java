package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.GnssRtcm;

/**
 * NTRIP的7参数信息上报: the seven datum parameters the caster sends (RTCM 1021/1022), shifts in
 * meters, rotations and scale as the receiver reports them.
 */
public class QxNetSevenParam extends Status {
    private double dx;
    private double dy;
    private double dz;
    private double r1;
    private double r2;
    private double r3;
    private double ds;

    public QxNetSevenParam() {
    }

    public QxNetSevenParam(GnssRtcm gnssRtcm) {
        if (gnssRtcm == null || gnssRtcm.getSevenParameters() == null) {
            return;
        }
        GnssRtcm.SevenParameters seven = gnssRtcm.getSevenParameters();
        this.dx = seven.getDx();
        this.dy = seven.getDy();
        this.dz = seven.getDz();
        this.r1 = seven.getR1();
        this.r2 = seven.getR2();
        this.r3 = seven.getR3();
        this.ds = seven.getDs();
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public double getDz() {
        return dz;
    }

    public double getR1() {
        return r1;
    }

    public double getR2() {
        return r2;
    }

    public double getR3() {
        return r3;
    }

    public double getDs() {
        return ds;
    }

    @Override
    public String toString() {
        return "QxNetSevenParam{dx=" + dx + ", dy=" + dy + ", dz=" + dz + ", r1=" + r1 + ", r2=" + r2
                + ", r3=" + r3 + ", ds=" + ds + '}';
    }
}
