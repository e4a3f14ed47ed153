package com.prirara.cors.sdk.bean;

/**
 * One parsed GGA sentence: the sentence itself, position in decimal degrees, fix state and its
 * text, satellites, HDOP, UTC time, height, age of corrections and base station id.
 */
public class GGAData {
    private String command;
    private double latitude;
    private double longitude;
    private int state;
    private String stateText;
    private int gpsNumber;
    private double HDOP;
    private String timeGPS;
    private double height;
    private double diffTime;
    private String baseId;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public int getGpsNumber() {
        return gpsNumber;
    }

    public void setGpsNumber(int gpsNumber) {
        this.gpsNumber = gpsNumber;
    }

    public double getHDOP() {
        return HDOP;
    }

    public void setHDOP(double HDOP) {
        this.HDOP = HDOP;
    }

    public String getTimeGPS() {
        return timeGPS;
    }

    public void setTimeGPS(String timeGPS) {
        this.timeGPS = timeGPS;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getDiffTime() {
        return diffTime;
    }

    public void setDiffTime(double diffTime) {
        this.diffTime = diffTime;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }
}
