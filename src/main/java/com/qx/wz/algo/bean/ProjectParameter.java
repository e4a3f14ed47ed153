/*
 * Gathers the settings of a map projection: datum, ellipsoid and projection strings, central
 * meridian, scale, reference height and latitude, offsets dx and dy, average latitude, units, and
 * a SevenParameters reference. Each numeric field except dAveLatitude reads as
 * Ellipsoids.DEFAULT_VALUE until it is assigned; dAveLatitude starts at 0 instead. The class only
 * stores values and computes nothing.
 */
package com.qx.wz.algo.bean;

public class ProjectParameter {
    private String datum;
    /**
     * Uses the shared marker from Ellipsoids, so a check for an unassigned value compares against
     * Ellipsoids.DEFAULT_VALUE.
     */
    private double dCentralMeridian = Ellipsoids.DEFAULT_VALUE;
    private double dk = Ellipsoids.DEFAULT_VALUE;
    private double dRefHeight = Ellipsoids.DEFAULT_VALUE;
    private double dRefLatitude = Ellipsoids.DEFAULT_VALUE;
    private double dx = Ellipsoids.DEFAULT_VALUE;
    private double dy = Ellipsoids.DEFAULT_VALUE;
    /**
     * Starts at 0 rather than DEFAULT_VALUE, so an average latitude that was never set cannot be
     * told apart from a real 0.
     */
    private double dAveLatitude = 0; //平均纬度
    private String ellps;
    private String fullProj;
    private String nProjType;
    private String proj;
    /**
     * Package-private, unlike the other fields, so code in com.qx.wz.algo.bean can reach it
     * without the getter.
     */
    SevenParameters seven;
    private String units;

    /**
     * Leaves the strings and seven null and the numbers at their initial values.
     */
    public ProjectParameter() {
    }

    public String getDatum() {
        return datum;
    }

    public double getDk() {
        return dk;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public String getEllps() {
        return ellps;
    }

    public String getFullProj() {
        return fullProj;
    }

    public String getProj() {
        return proj;
    }

    public SevenParameters getSeven() {
        return seven;
    }

    public String getUnits() {
        return units;
    }

    public double getdAveLatitude() {
        return dAveLatitude;
    }

    public double getdCentralMeridian() {
        return dCentralMeridian;
    }

    public double getdRefHeight() {
        return dRefHeight;
    }

    public double getdRefLatitude() {
        return dRefLatitude;
    }

    public String getnProjType() {
        return nProjType;
    }

    public void setDatum(String datum) {
        this.datum = datum;
    }

    /**
     * 投影比列尺
     *
     * @param dk
     */
    public void setDk(double dk) {
        this.dk = dk;
    }

    public void setDx(double dx) {
        this.dx = dx;
    }

    public void setDy(double dy) {
        this.dy = dy;
    }

    public void setEllps(String ellps) {
        this.ellps = ellps;
    }

    public void setFullProj(String fullProj) {
        this.fullProj = fullProj;
    }

    public void setProj(String proj) {
        this.proj = proj;
    }

    public void setSeven(SevenParameters seven) {
        this.seven = seven;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setdAveLatitude(double dAveLatitude) {
        this.dAveLatitude = dAveLatitude;
    }

    public void setdCentralMeridian(double dCentralMeridian) {
        this.dCentralMeridian = dCentralMeridian;
    }

    /**
     * 投影面参考高度
     *
     * @param dRefHeight
     */
    public void setdRefHeight(double dRefHeight) {
        this.dRefHeight = dRefHeight;
    }

    public void setdRefLatitude(double dRefLatitude) {
        this.dRefLatitude = dRefLatitude;
    }

    public void setnProjType(String nProjType) {
        this.nProjType = nProjType;
    }

    /**
     * Leaves out dAveLatitude, so two objects that differ only in that field print the same.
     */
    @Override
    public String toString() {
        return "ProjectParameter{" +
                "datum='" + datum + '\'' +
                ", dCentralMeridian=" + dCentralMeridian +
                ", dk=" + dk +
                ", dRefHeight=" + dRefHeight +
                ", dRefLatitude=" + dRefLatitude +
                ", dx=" + dx +
                ", dy=" + dy +
                ", ellps='" + ellps + '\'' +
                ", fullProj='" + fullProj + '\'' +
                ", nProjType='" + nProjType + '\'' +
                ", proj='" + proj + '\'' +
                ", seven=" + seven +
                ", units='" + units + '\'' +
                '}';
    }

    /**
     * dAveLatitude is the eighth argument, between dy and ellps, but the body assigns it last. The
     * positions of the many double and String arguments must match exactly, because the compiler
     * cannot catch swapped values of the same type.
     */
    public ProjectParameter(String datum, double dCentralMeridian, double dk, double dRefHeight, double dRefLatitude, double dx, double dy, double dAveLatitude, String ellps, String fullProj, String nProjType, String proj, SevenParameters seven, String units) {
        this.datum = datum;
        this.dCentralMeridian = dCentralMeridian;
        this.dk = dk;
        this.dRefHeight = dRefHeight;
        this.dRefLatitude = dRefLatitude;
        this.dx = dx;
        this.dy = dy;
        this.ellps = ellps;
        this.fullProj = fullProj;
        this.nProjType = nProjType;
        this.proj = proj;
        this.seven = seven;
        this.units = units;
        this.dAveLatitude = dAveLatitude;
    }
}
