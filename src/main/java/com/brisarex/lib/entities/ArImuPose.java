package com.brisarex.lib.entities;

/**
 * The camera's position (longitude, latitude, altitude) and attitude (pitch, roll, heading) at
 * the moment a frame was taken, as the AR engine takes it.
 */
public class ArImuPose {
    private final double longitude;
    private final double latitude;
    private final double altitude;
    private final float pitch;
    private final float roll;
    private final float heading;

    public ArImuPose(double longitude, double latitude, double altitude, float pitch, float roll, float heading) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.pitch = pitch;
        this.roll = roll;
        this.heading = heading;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getHeading() {
        return heading;
    }
}
