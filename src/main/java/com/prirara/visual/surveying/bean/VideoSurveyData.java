/*
 * Mutable holder that pairs a geographic position (lat, lon, hgt) with an integer pixel position
 * (imageX, imageY) in an image.
 */
package com.prirara.visual.surveying.bean;

public class VideoSurveyData {
    private double lat;
    private double lon;
    private double hgt;

    private int imageX;
    private int imageY;

    public VideoSurveyData(double lat, double lon, double hgt, int imageX, int imageY) {
        this.lat = lat;
        this.lon = lon;
        this.hgt = hgt;

        this.imageX = imageX;
        this.imageY = imageY;
    }
    /**
     * Leaves all five fields at zero until the setters fill them.
     */
    public VideoSurveyData() {
    }

    public double getHgt() {
        return hgt;
    }
    public int getImageX() {
        return imageX;
    }
    public int getImageY() {
        return imageY;
    }
    public double getLat() {
        return lat;
    }
    public double getLon() {
        return lon;
    }

    public void setHgt(double hgt) {
        this.hgt = hgt;
    }

    public void setImageX(int imageX) {
        this.imageX = imageX;
    }

    public void setImageY(int imageY) {
        this.imageY = imageY;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public String toString() {
        // Lists all five fields in a single line of text, which is useful for logging.
        return "VideoSurveyData{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", hgt=" + hgt +
                ", imageX=" + imageX +
                ", imageY=" + imageY +
                '}';
    }
}
