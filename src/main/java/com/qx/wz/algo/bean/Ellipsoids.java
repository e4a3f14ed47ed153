/*
 * Describes one reference ellipsoid: the semi-major axis da, db, the first eccentricity, the
 * second eccentricity squared and the inverse flattening, plus a name and a parameter string. Each
 * numeric field starts at DEFAULT_VALUE, so a field the caller never assigns reads back as that
 * value. The full constructor sets all seven fields at once.
 */
package com.qx.wz.algo.bean;

/**
 * des：地球椭球体参数
 */
public class Ellipsoids {

    /**
     * Shared marker for a number that has not been assigned; ProjectParameter also starts most of
     * its fields at this value.
     */
    public static final double DEFAULT_VALUE = -9999;
    private double da = DEFAULT_VALUE;
    private double db = DEFAULT_VALUE;
    private double de = DEFAULT_VALUE;
    private double des = DEFAULT_VALUE;
    private double drf = DEFAULT_VALUE;
    private String name;
    private String parameter;

    /**
     * Leaves every number at DEFAULT_VALUE and both strings null.
     */
    public Ellipsoids() {

    }

    public double getDa() {
        return da;
    }

    public double getDb() {
        return db;
    }

    public double getDe() {
        return de;
    }

    public double getDes() {
        return des;
    }

    public double getDrf() {
        return drf;
    }

    public String getName() {
        return name;
    }

    public String getParameter() {
        return parameter;
    }

    /**
     * 长半轴
     *
     * @param da
     */
    public void setDa(double da) {
        this.da = da;
    }

    public void setDb(double db) {
        this.db = db;
    }

    /**
     * 第一偏心率
     *
     * @param de
     */
    public void setDe(double de) {
        this.de = de;
    }

    /**
     * 第二偏心率的平方
     *
     * @param des
     */
    public void setDes(double des) {
        this.des = des;
    }

    /**
     * 扁率的倒数
     *
     * @param drf
     */
    public void setDrf(double drf) {
        this.drf = drf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public String toString() {
        return "Ellipsoids{" +
                "da=" + da +
                ", db=" + db +
                ", de=" + de +
                ", des=" + des +
                ", drf=" + drf +
                ", name='" + name + '\'' +
                ", parameter='" + parameter + '\'' +
                '}';
    }

    /**
     * Takes its arguments in field order; passing DEFAULT_VALUE for a number leaves that number
     * reading as unassigned.
     */
    public Ellipsoids(double da, double db, double de, double des, double drf, String name, String parameter) {
        this.da = da;
        this.db = db;
        this.de = de;
        this.des = des;
        this.drf = drf;
        this.name = name;
        this.parameter = parameter;
    }
}
