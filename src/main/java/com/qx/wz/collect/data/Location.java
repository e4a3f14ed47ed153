/*
 * Plain mutable record with public fields for one position sample: a vaild int flag, a timestamp
 * long, lon and lat as doubles, alt, acc, speed, heading, hdop and avg_cn0 as floats, and fix_type
 * and nsat ints.
 */
package com.qx.wz.collect.data;

public class Location {
    public int     vaild;
    public long   timestamp;
    public double lon;
    public double lat;
    public float  alt;
    public float  acc;
    public float  speed;
    public float  heading;
    public float  hdop;
    public int   fix_type;
    public int    nsat;
    public float avg_cn0;

    @Override
    public String toString() {
        return "Location{" +
                "vaild=" + vaild +
                ", timestamp=" + timestamp +
                ", lon=" + lon +
                ", lat=" + lat +
                ", alt=" + alt +
                ", acc=" + acc +
                ", speed=" + speed +
                ", heading=" + heading +
                ", hdop=" + hdop +
                ", nsat=" + nsat +
                ", avg_cn0=" + avg_cn0 +
                '}';
    }
}
