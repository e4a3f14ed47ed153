package com.gartator.ARstakeout.coordinate;

import java.io.Serializable;

public class CoordinatePoint  implements Serializable{
    private static final long serialVersionUID = 2015;
    /**
     * B and L are in radians throughout CoordateUtil.
     */
    public double B;//纬度
    public double L;//经度

    public double H;//大地高
    public double N;//X坐标  北坐标
    public double E;//Y坐标  东
    public double U;//Z坐标
}
