package com.qx.wz.device.bean;

/**
 * 基准站经纬度 read from the GEO receiver: id, latitude, longitude (degrees) and altitude (m).
 */
public class QXBaseLocation extends Status implements Cloneable {
    private int id;
    private double lat;
    private double longt;
    private double alt;

    public QXBaseLocation() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLongt() {
        return longt;
    }

    public void setLongt(double longt) {
        this.longt = longt;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    @Override
    public QXBaseLocation clone() {
        try {
            return (QXBaseLocation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "QXBaseLocation{" + "id=" + id + ", " + "lat=" + lat + ", " + "longt=" + longt + ", " + "alt=" + alt + '}';
    }
}
