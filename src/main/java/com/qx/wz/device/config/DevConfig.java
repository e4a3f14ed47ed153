/*
 * Holds timing constants, in milliseconds, for periodic device queries and for how long to wait
 * for their replies.
 */
package com.qx.wz.device.config;

/**
 * 设置基本的配置信息
 */

public class DevConfig {

    public static final int LINK_CURRENT_INTERVAL = 10000;

    public static final int LINK_NETWORKCOORD_INTERVAL = 10000;

    public static final int WORKMODE_INTERVAL = 1000 * 10;
    /**
     * Each timeout is a multiple of its interval: this one is two work-mode intervals, satellite
     * and battery are also two, and position is three.
     */
    public static final int MSG_WORKMODE_TIMEOUT = 1000 * 20;

    public static final int SATELLITE_INTERVAL = 1000 * 5; // 卫星信息的上报时间间隔

    public static final int SATELLITE_TIMEOUT = 1000 * 10; // 卫星信息的超时时间间隔

    /**
     * nmea
     */
    public static final int NMEA_INTERVAL = 1000;


    public static final int POSITION_INTERVAL = 1000;
    public static final int POSITION_TIMEOUT = 3000;

    public static final int CONNECTION_STATUS_INTERVAL = 5000 ; // 查询录差分连接状态的时间间隔
    /**
     * 基站信息
     */
    public static final int BASE_STATION_INTERVAL = 10000;  //基站
    /**
     * 目前连接模式
     */
    public static final int BASE_STATION_LINK_CURRENT = 8000;  //连接模式基站

    public static final int BATTERY_INTERVAL = 60 * 1000;  //60s后交电池电量
    public static final int BATTERY_TIMEOUT = 2 * 60 * 1000; //2分钟后没有回复电池电量
}
