package com.qx.wz.collect.dal.bean;

/**
 * Collected data with the time it was last updated; it counts as valid for timeOut ms after that.
 */
public class TimeOutDataBean<T> {
    private T data;
    private long lastUpdateTime;
    private long timeOut;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * The data while it is younger than timeOut, else null.
     */
    public T getValidData() {
        if (System.currentTimeMillis() - lastUpdateTime > timeOut) {
            return null;
        }
        return data;
    }

    @Override
    public String toString() {
        return "TimeOutDataBean{data=" + data + ", lastUpdateTime=" + lastUpdateTime + ", timeOut=" + timeOut + '}';
    }
}
