/*
 * Holds timing settings for a collector behind chainable setters. setTimeInterval and setTimeOut
 * ignore any value not above minTime (0), so a zero or negative argument keeps the current value:
 * timeOut stays at 5000 and timeInterval at 0 until set.
 */
package com.qx.wz.collect.dal;

/**
 * 采集器的配置类
 */
public class CollectOptions {
    /**
     * 超时时间
     */
    private long timeOut = 5000;
    /**
     * 间隔时间
     */
    private long timeInterval;

    /**
     * 最小时间
     */
    private long minTime = 0L;

    /**
     * WiFi扫描时间
     */
    private long wifiScanTime;

    public long getTimeInterval() {
        return timeInterval;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public CollectOptions setTimeInterval(long timeInterval) {
        if (timeInterval > this.minTime){
            this.timeInterval = timeInterval;
        }
        return this;
    }

    public CollectOptions setTimeOut(long timeOut) {
        if (timeOut > this.minTime){
            this.timeOut = timeOut;
        }
        return this;
    }

}
