/*
 * Holds one position sample for a named entity: longitude, latitude, a coordinate string,
 * altitude, speed, direction, two long timestamps and an attribute map. Accessors read or write
 * one field with no range check, so out-of-range latitudes or negative speeds are kept as given.
 * The no-argument constructor leaves numbers 0 and the rest null, so an unset position reads as
 * 0.0, 0.0.
 */
package com.qx.wz.common.pop.rpc.dto;

import java.util.Map;

public class EntityPoint {
    private String entityName;
    private double lon;
    private double lat;
    private String coordinate;
    private double altitude;
    private double speed;
    private double direction;
    /**
     * gnssTime and serverTime are independent longs; nothing here relates or orders them.
     */
    private long gnssTime;
    private long serverTime;
    /**
     * Stored and returned as the same reference, with no copy.
     */
    private Map<String, Object> attributes;

    public EntityPoint() {
    }

    public double getAltitude() {
        return altitude;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public double getDirection() {
        return direction;
    }

    public String getEntityName() {
        return entityName;
    }

    public long getGnssTime() {
        return gnssTime;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getServerTime() {
        return serverTime;
    }

    public double getSpeed() {
        return speed;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setGnssTime(long gnssTime) {
        this.gnssTime = gnssTime;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * Takes lon before lat, so latitude-first arguments compile and swap silently: passing 10.5
     * then 20.5 meaning lat then lon stores lon 10.5 and lat 20.5.
     */
    public EntityPoint(String entityName, double lon, double lat, String coordinate, double altitude, double speed, double direction, long gnssTime, long serverTime, Map<String, Object> attributes) {
        this.entityName = entityName;
        this.lon = lon;
        this.lat = lat;
        this.coordinate = coordinate;
        this.altitude = altitude;
        this.speed = speed;
        this.direction = direction;
        this.gnssTime = gnssTime;
        this.serverTime = serverTime;
        this.attributes = attributes;
    }
}
