/*
 * Holds a tilt as an azimuth angle and a vertical angle, both 0 until set. No conversion or range
 * check is done; the values are only stored, returned and printed.
 */
package com.qx.wz.opengeo.bean;

/**
 * 倾斜角：方位角和垂直角。
 */
public class TitleAngle {
    private double titleAziAng = 0.;    /// 倾斜方位角
    private double titleVerAng = 0.;            /// 倾斜垂直角

    public double getTitleAziAng() {
        return titleAziAng;
    }

    public double getTitleVerAng() {
        return titleVerAng;
    }

    public void setTitleAziAng(double titleAziAng) {
        this.titleAziAng = titleAziAng;
    }

    public void setTitleVerAng(double titleVerAng) {
        this.titleVerAng = titleVerAng;
    }

    @Override
    public String toString() {
        return "TitleAngle{" +
                "titleAziAng=" + titleAziAng +
                ", titleVerAng=" + titleVerAng +
                '}';
    }
}
