package com.qx.wz.algo;

/**
 * 坐标系统 of a point: its datum.
 */
public enum LocationSystemEnum {
    CGCS2000, WGS84, WGS72, BJ54, XIAN80
}
