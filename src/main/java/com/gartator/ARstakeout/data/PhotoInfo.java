package com.gartator.ARstakeout.data;

/**
 * One photo of a photo measurement: where the camera stood (longitude, latitude, height), its
 * attitude (yaw, pitch, roll) and the marked target's image position.
 */
public class PhotoInfo {
    private double lon;
    private double lat;
    private double z;
    private double yaw;
    private double pitch;
    private double roll;
    private double imageX;
    private double imageY;

    public PhotoInfo(double lon, double lat, double z, double yaw, double pitch, double roll) {
        this.lon = lon;
        this.lat = lat;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public double getZ() {
        return z;
    }

    public double getYaw() {
        return yaw;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public double getImageX() {
        return imageX;
    }

    public void setImageX(double imageX) {
        this.imageX = imageX;
    }

    public double getImageY() {
        return imageY;
    }

    public void setImageY(double imageY) {
        this.imageY = imageY;
    }
}
